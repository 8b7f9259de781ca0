// Stand-in for the WindMill (ToBid) ad SDK's entry: start with an app id; the settings are logged.
package com.velrilio.sdk;

import android.content.Context;
import android.util.Log;

public class WindMillAd {
    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int errorCode, String errorMsg);
    }

    private static final WindMillAd INSTANCE = new WindMillAd();

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        Log.i("adnetwork", "WindMillAd.setPersonalizedAdvertisingOn " + on);
    }

    public void setDebugEnable(boolean debug) {
    }

    public void startWithAppId(Context context, String appId, WindMillAdInitListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onInitFailed(600, "no app id");
            return;
        }
        Log.i("adnetwork", "WindMillAd.startWithAppId " + appId);
        listener.onInitSuccess();
    }
}
