// Stand-in for the GDT (Tencent) ad SDK's init: an app id starts it; an empty one fails the start.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static String appId;

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(OnStartListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onStartFailed(new IllegalStateException("no app id"));
            return;
        }
        Log.i("adnetwork", "GDTAdSdk.start " + appId);
        listener.onStartSuccess();
    }
}
