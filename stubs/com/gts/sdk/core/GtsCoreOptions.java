// Stand-in for the GTS SDK's init options and their builder.
package com.gts.sdk.core;

import android.content.Context;

public class GtsCoreOptions {
    String gameId;
    String key;

    public static class Builder {
        private final GtsCoreOptions options = new GtsCoreOptions();

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setGameId(String gameId) {
            options.gameId = gameId;
            return this;
        }

        public Builder setKey(String key) {
            options.key = key;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public GtsCoreOptions build() {
            return options;
        }
    }
}
