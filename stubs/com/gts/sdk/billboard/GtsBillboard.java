// Stand-in for the GTS SDK's billboard: a plain dialog; its notice stays unread until the
// billboard has been opened once. It needs GTS core started.
package com.gts.sdk.billboard;

import android.app.Activity;
import android.app.AlertDialog;

import com.gts.sdk.billboard.listener.GtsBillboardListener;
import com.gts.sdk.billboard.listener.GtsBillboardMsgListener;
import com.gts.sdk.core.GtsCore;

public class GtsBillboard {
    private static volatile boolean read;

    public static void getBillboardMsg(GtsBillboardMsgListener listener) {
        if (!GtsCore.isInitialized()) {
            listener.onFailed(-1, "GTS is not initialised");
            return;
        }
        listener.onSucceed(!read);
    }

    public static void openBillboard(Activity activity, GtsBillboardListener listener) {
        if (!GtsCore.isInitialized()) {
            listener.onFailed(-1, "GTS is not initialised");
            return;
        }
        new AlertDialog.Builder(activity).setTitle("公告").setMessage("GTS billboard")
                .setPositiveButton("关闭", null)
                .setOnDismissListener(dialog -> {
                    read = true;
                    listener.onClose();
                })
                .show();
    }
}
