/*
 * Starts the WindMillAd shared instance for the app id after checking that the SDK class exists
 * and platform data was given. Adult status, personalized ads and the debug flag are set on that
 * instance before startWithAppId. The init listener forwards success to the listener from
 * setListener and sends failure to notifyFailure.
 */
package com.elvatix.adunion.initializer;

import android.content.Context;
import android.util.Log;

import com.elvatix.adunion.channel.init.adapter.ChannelAdapter;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;
import com.velrilio.sdk.WindMillAd;

public class ToBidInitializer implements ChannelAdapter {
    private ChannelInitCallback listener;

    @Override
    public void init(Context context, final PlatformData platformData) {
        if (SdkChecker.isClassMissing("com.velrilio.sdk.WindMillAd")) {
            Log.i("ToBidInitialize", String.format("can not find the class: %s", "com.velrilio.sdk.WindMillAd"));
            notifyFailure();
            return;
        }

        if (platformData == null) {
            Logger.debug("ToBidInitialize", "platformData = null");
            notifyFailure();
            return;
        }
        WindMillAd windMillAd = WindMillAd.sharedAds();
        // Applied before startWithAppId so these settings are in place when startup begins.
        windMillAd.setAdult(true);
        windMillAd.setPersonalizedAdvertisingOn(true);
        windMillAd.setDebugEnable(AdUnionSdk.isDebugMode());
        windMillAd.startWithAppId(context, platformData.appId, new WindMillAd.WindMillAdInitListener() {
            @Override
            public void onInitSuccess() {
                Logger.debug("ToBidInitialize", "onInitSuccess");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onInitFailed(int errorCode, String errorMsg) {
                // The error code and message are only logged; the listener gets onFailure without
                // any details.
                Logger.debug("ToBidInitialize", "onInitFailed:", errorCode + "," + errorMsg);
                notifyFailure();
            }
        });
    }

    /**
     * Used by both early checks and by the init failure. It logs, then notifies the listener only
     * if one has been set.
     */
    private void notifyFailure() {
        Logger.debug("ToBidInitialize", "onFailed");
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void setListener(ChannelInitCallback listener) {
        this.listener = listener;
    }
}
