// Stand-in for the Kuaishou ad SDK's entry: init with an app id, start reports to the config's
// callback; the recommendation switches are logged.
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {
    private static SdkConfig config;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void start() {
        if (config == null || config.startCallback == null) {
            return;
        }
        if (config.appId == null || config.appId.isEmpty()) {
            config.startCallback.onFail(40001, "no app id");
            return;
        }
        Log.i("adnetwork", "KsAdSDK.start " + config.appId);
        config.startCallback.onSuccess();
    }

    public static void setPersonalRecommend(boolean on) {
        Log.i("adnetwork", "KsAdSDK.setPersonalRecommend " + on);
    }

    public static void setProgrammaticRecommend(boolean on) {
        Log.i("adnetwork", "KsAdSDK.setProgrammaticRecommend " + on);
    }
}
