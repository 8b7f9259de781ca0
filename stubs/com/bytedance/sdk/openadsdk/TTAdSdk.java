// Stand-in for the CSJ (TouTiao/GroMore) ad SDK's entry: init with an app id, then start; config
// updates are logged.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * init only stores the config and updateAdConfig only logs it, whereas the CSJ SDK sets itself up
 * and applies updates.
 */
public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    private static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (config == null || config.appId == null || config.appId.isEmpty()) {
            callback.fail(4000, "no app id");
            return;
        }
        ready = true;
        Log.i("adnetwork", "TTAdSdk.start " + config.appId);
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        Log.i("adnetwork", "TTAdSdk.updateAdConfig " + adConfig.data);
    }
}
