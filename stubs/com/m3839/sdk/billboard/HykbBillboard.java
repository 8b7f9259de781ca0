// Stand-in for the billboard SDK: init takes a numeric game id; the panel is a plain dialog and
// its notice stays unread until the panel has been opened once.
package com.m3839.sdk.billboard;

import android.app.Activity;
import android.app.AlertDialog;

import com.m3839.sdk.billboard.listener.BillBoardInitListener;
import com.m3839.sdk.billboard.listener.BillBoardPanelListener;
import com.m3839.sdk.billboard.listener.BillBoardUnreadListener;

/**
 * init stores the id only when it is all digits, and read flips once a panel is dismissed, so
 * later status checks report no unread notice.
 */
public class HykbBillboard {
    private static volatile String gameId;
    private static volatile boolean read;

    public static void init(Activity activity, String id, int orientation, BillBoardInitListener listener) {
        if (id == null || !id.matches("[0-9]+")) {
            listener.onFailed(1001, "unknown gameId " + id);
            return;
        }
        gameId = id;
        listener.onSucceed();
    }

    public static void openBillBoardPanel(Activity activity, BillBoardPanelListener listener) {
        if (gameId == null) {
            listener.onFailed(-1, "billboard is not initialised");
            return;
        }
        new AlertDialog.Builder(activity).setTitle("公告").setMessage("game " + gameId)
                .setPositiveButton("关闭", null)
                .setOnDismissListener(dialog -> {
                    read = true;
                    listener.onPanelClose();
                })
                .show();
    }

    public static void loadBillBoardStatus(Activity activity, BillBoardUnreadListener listener) {
        if (gameId == null) {
            listener.onFailed(-1, "billboard is not initialised");
            return;
        }
        listener.onResult(!read);
    }
}
