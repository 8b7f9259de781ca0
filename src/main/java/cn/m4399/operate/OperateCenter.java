/*
 * A single shared instance holds the application context and the OperateConfig given to init.
 * Before init, getContext returns null and getConfig returns a default with an empty game key and
 * unspecified orientation.
 */
package cn.m4399.operate;

import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * The SDK's entry: the game initialises it with its context and config.
 */
public class OperateCenter {
    private static final OperateCenter INSTANCE = new OperateCenter();

    private Context context;
    private OperateConfig config = new OperateConfig("", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OperateConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public OperateConfig getConfig() {
        return config;
    }
}
