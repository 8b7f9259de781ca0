// Stand-in for the FN host SDK's native ad dialog.
package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;

public class NativeDialog extends AdViewDialog {
    public NativeDialog(Activity activity) {
        super(activity);
    }
}
