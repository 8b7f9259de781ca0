// Stand-in for the GTS SDK's customer support: after initSDK, openSupport shows a plain support
// dialog for the uid; before it, it throws.
package com.gts.sdk.support;

import android.app.Activity;
import android.app.AlertDialog;

public class GtsSupport {
    private static volatile Activity activity;

    public static void initSDK(Activity act, String gameId, int orientation, String kefuChannel, String kefuSecret) {
        activity = act;
    }

    public static void openSupport(String uid) {
        if (activity == null) {
            throw new IllegalStateException("GtsSupport is not initialised");
        }
        new AlertDialog.Builder(activity).setTitle("客服").setMessage("uid " + uid)
                .setPositiveButton("关闭", null).show();
    }
}
