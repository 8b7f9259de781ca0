// Stand-in for the GDT ad SDK's server-side reward check options.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    String userId;

    public static class Builder {
        private final ServerSideVerificationOptions options = new ServerSideVerificationOptions();

        /**
         * The custom data is dropped here, unlike the SDK, which keeps it.
         */
        public Builder setCustomData(String data) {
            return this;
        }

        public Builder setUserId(String userId) {
            options.userId = userId;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return options;
        }
    }
}
