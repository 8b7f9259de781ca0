// Stand-in for the Baidu ad SDK's config: init with an app sid reports success, without one failure.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.Log;

public class BDAdConfig {
    public interface BDAdInitListener {
        void success();

        void fail();
    }

    private String appSid;
    private BDAdInitListener listener;

    public void init() {
        if (appSid == null || appSid.isEmpty()) {
            if (listener != null) listener.fail();
            return;
        }
        Log.i("adnetwork", "BDAdConfig.init " + appSid);
        if (listener != null) listener.success();
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        /**
         * The name is dropped here, while the SDK's builder keeps it in the config it builds.
         */
        public Builder setAppName(String name) {
            return this;
        }

        public Builder setAppsid(String sid) {
            config.appSid = sid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setWXAppid(String id) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener initListener) {
            config.listener = initListener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return config;
        }
    }
}
