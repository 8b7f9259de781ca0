/*
 * Shows a short toast with the context held by OperateCenter, so it needs no activity.
 */
package cn.m4399.operate.support;

import android.widget.Toast;

import cn.m4399.operate.OperateCenter;

public class ActivityExt {
    public static void toast(String msg) {
        Toast.makeText(OperateCenter.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
