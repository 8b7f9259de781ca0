package com.elvatix.library.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * The ad union's log: each call's parts are joined with spaces under the tag "AdUnion".
 */
public class Logger {
    private static final String TAG = "AdUnion";

    public static void log(String... parts) {
        Log.d(TAG, TextUtils.join(" ", parts));
    }

    public static void debug(String... parts) {
        Log.d(TAG, TextUtils.join(" ", parts));
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }
}
