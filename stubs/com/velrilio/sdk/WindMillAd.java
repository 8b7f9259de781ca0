// Stand-in for the WindMill (ToBid) ad SDK's entry: start with an app id (kept in mAppId); the
// settings are kept and logged; its handler and looper are the main thread's.
package com.velrilio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class WindMillAd {
    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int errorCode, String errorMsg);
    }

    private static final WindMillAd INSTANCE = new WindMillAd();

    public static String mAppId;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean adult;
    private boolean personalized = true;

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public static boolean isMainUI() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isAdult() {
        return adult;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalized;
    }

    public Looper getTobidHandlerLooper() {
        return Looper.getMainLooper();
    }

    public Handler getHandler() {
        return handler;
    }

    public Context getContext() {
        return context;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalized = on;
        Log.i("adnetwork", "WindMillAd.setPersonalizedAdvertisingOn " + on);
    }

    /**
     * The flag is ignored in this stub, while the WindMill SDK's own setDebugEnable turns its
     * debug log output on or off.
     */
    public void setDebugEnable(boolean debug) {
    }

    public void startWithAppId(Context context, String appId, WindMillAdInitListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onInitFailed(600, "no app id");
            return;
        }
        mAppId = appId;
        this.context = context.getApplicationContext();
        Log.i("adnetwork", "WindMillAd.startWithAppId " + appId);
        listener.onInitSuccess();
    }
}
