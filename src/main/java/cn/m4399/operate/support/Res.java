package cn.m4399.operate.support;

import android.content.Context;

import cn.m4399.operate.OperateCenter;

/**
 * Resource ids by name, looked up at run time in the game's package.
 */
public class Res {
    private static int find(String name, String type) {
        Context context = OperateCenter.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(String name) {
        return find(name, "layout");
    }

    public static int id(String name) {
        return find(name, "id");
    }

    public static int string(String name) {
        return find(name, "string");
    }
}
