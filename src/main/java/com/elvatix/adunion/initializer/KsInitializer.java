/*
 * Initializes KsAdSDK with a config whose start callback reports the outcome, then calls
 * KsAdSDK.start() to begin startup. The two early checks, a missing SDK class and null platform
 * data, fail through notifyFailure before any SDK call. Results reach the listener from
 * setListener only if it is set, and the callback reads that field only when it fires.
 */
package com.elvatix.adunion.initializer;

import android.content.Context;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.elvatix.adunion.channel.init.adapter.ChannelAdapter;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.library.util.AppUtils;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;

public class KsInitializer implements ChannelAdapter {
    private ChannelInitCallback listener;

    @Override
    public void init(Context context, final PlatformData platformData) {
        if (SdkChecker.isClassMissing("com.kwad.sdk.api.KsAdSDK")) {
            Log.i("KsInitialize", String.format("can not find the class: %s", "com.kwad.sdk.api.KsAdSDK"));
            notifyFailure();
            return;
        }

        if (platformData == null) {
            Logger.debug("KsInitialize", "platformData = null");
            notifyFailure();
            return;
        }

        Logger.debug("KsInitialize", "init ", platformData.appId);
        // Runs first so that the config and its start callback are in place before start() is
        // called.
        initSdk(context, platformData);
        KsAdSDK.start();
    }

    /**
     * Only passes the config to KsAdSDK.init and does not call KsAdSDK.start() itself; init does
     * that right after.
     */
    public void initSdk(Context context, PlatformData platformData) {
        KsAdSDK.init(context,
                new SdkConfig.Builder()
                        .appId(platformData.appId)
                        .appName(AppUtils.getAppName(context))
                        .showNotification(true)
                        .debug(AdUnionSdk.isDebugMode())
                        .setStartCallback(new KsInitCallback() {
                            @Override
                            public void onSuccess() {
                                // Success notifies the listener directly and then logs. Failure
                                // goes through notifyFailure, which logs "onFailed" before the
                                // code and message are logged.
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                                Logger.debug("KsInitialize", "start success");
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                notifyFailure();
                                Logger.debug("KsInitialize", "start fail code: " + code + " msg: " + msg);
                            }
                        })
                        .build()
        );
    }

    private void notifyFailure() {
        Logger.debug("KsInitialize", "onFailed");
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void setListener(ChannelInitCallback listener) {
        this.listener = listener;
    }

}
