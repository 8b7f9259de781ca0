// Stand-in for the Baidu ad SDK's permission settings: the personalised-ads limit is logged.
package com.baidu.mobads.sdk.api;

import android.util.Log;

public class MobadsPermissionSettings {
    public static void setLimitPersonalAds(boolean limit) {
        Log.i("adnetwork", "MobadsPermissionSettings.setLimitPersonalAds " + limit);
    }
}
