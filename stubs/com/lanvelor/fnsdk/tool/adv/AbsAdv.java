// Stand-in for the FN host SDK's ad plug-in base: the host creates an ad plug-in by class name
// (FNSDK.loadPlugin) and calls these methods.
package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * Keeps the name given by the subclass constructor; every ad call is abstract, so a plug-in
 * implements all of them.
 */
public abstract class AbsAdv {
    protected final String name;

    protected AbsAdv(String name) {
        this.name = name;
    }

    public abstract void init(Activity activity);

    public abstract void release();

    public abstract void showFullScreenAD(Activity activity, SsjjFNParams params, SsjjFNListener listener);

    public abstract void showNativeAD(Activity activity, SsjjFNParams params, SsjjFNListener listener);

    public abstract void closeNativeAD(Activity activity, SsjjFNParams params, SsjjFNListener listener);

    public abstract void showBannerAD(Activity activity, SsjjFNParams params, SsjjFNListener listener);

    public abstract void closeBannerAD(Activity activity, SsjjFNParams params, SsjjFNListener listener);

    public abstract void showVideoAD(Activity activity, SsjjFNParams params, SsjjFNListener listener);

    public abstract boolean invokeExt(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener);

    public abstract void hasLoadedVideo(Activity activity, SsjjFNParams params, SsjjFNListener listener);
}
