package com.elvatix.library.util;

import android.content.Context;

public class AppUtils {
    /** The app's label, "" when it has none. */
    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }
}
