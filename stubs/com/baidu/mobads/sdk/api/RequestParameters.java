// Stand-in for the Baidu ad SDK's request parameters.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public static class Builder {
        public Builder addCustExt(String key, String value) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        /**
         * Settings above are dropped here, unlike in the SDK's builder.
         */
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
