package cn.m4399.operate.support;

import android.app.Activity;

public class AlChecker {
    /** False for null and for an activity that is finishing or gone. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
