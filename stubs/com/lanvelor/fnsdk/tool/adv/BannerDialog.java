// Stand-in for the FN host SDK's banner dialog.
package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;

public class BannerDialog extends AdViewDialog {
    public BannerDialog(Activity activity) {
        super(activity);
    }
}
