// Stand-in for the WindMill SDK's logger.
package com.velrilio.sdk.base;

import android.util.Log;

public class WMLogUtil {
    public static String TAG = "WindMill";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
