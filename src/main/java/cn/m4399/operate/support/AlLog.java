/*
 * Writes verbose log lines under one fixed tag for the whole SDK.
 */
package cn.m4399.operate.support;

import android.util.Log;

public class AlLog {
    private static final String TAG = "m4399.operate";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
