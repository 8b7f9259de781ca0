// Stand-in for the WindMill SDK's common client metadata: view ids.
package com.czhj.sdk.common;

import android.view.View;

public class ClientMetadata {
    public static void setUserId(String id) {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
