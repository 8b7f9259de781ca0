// Stand-in for the WindMill SDK's common client metadata: the user id and view ids.
package com.czhj.sdk.common;

import android.view.View;

public class ClientMetadata {
    private static volatile String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
