// Stand-in for the FN host SDK's device info: the device id is the system's Android id.
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.provider.Settings;

public class FNInfo {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
