package cn.m4399.operate;

import android.app.Activity;

import cn.m4399.operate.component.OperateActivity;

/**
 * Going back to the game: every other SDK screen is closed with the one that finishes.
 */
public class ActivityExit {
    public static void prepare(Activity activity) {
        for (OperateActivity screen : OperateActivity.running()) {
            if (screen != activity) {
                screen.finish();
            }
        }
    }
}
