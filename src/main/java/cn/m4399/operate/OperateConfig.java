package cn.m4399.operate;

import android.content.pm.ActivityInfo;

/**
 * The game's settings for the SDK: its game key and the screen orientation it runs in.
 */
public class OperateConfig {
    private final String gameKey;
    private final int orientation;

    public OperateConfig(String gameKey, int orientation) {
        this.gameKey = gameKey;
        this.orientation = orientation;
    }

    public String getGameKey() {
        return gameKey;
    }

    /** An ActivityInfo.SCREEN_ORIENTATION_* value. */
    public int getOrientation() {
        return orientation;
    }

    public boolean isPortrait() {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    }
}
