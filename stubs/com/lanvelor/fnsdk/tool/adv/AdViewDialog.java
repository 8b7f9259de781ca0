// Stand-in for the FN host SDK's ad dialogs: a dialog whose content is one view group the ad view
// goes into, with its window attributes open to the plug-in.
package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

abstract class AdViewDialog extends Dialog {
    private final FrameLayout view;

    AdViewDialog(Activity activity) {
        super(activity);
        view = new FrameLayout(activity);
        setContentView(view);
    }

    public WindowManager.LayoutParams getAttributes() {
        return getWindow() == null ? null : getWindow().getAttributes();
    }

    public void setDialogAttributes(WindowManager.LayoutParams params) {
        getWindow().setAttributes(params);
    }

    public ViewGroup getView() {
        return view;
    }
}
