/*
 * Starts GDTAdSdk in two steps: initWithoutStart with the application context and app id, then
 * start with a listener. Both run only after the SDK class and platform data checks pass. Every
 * outcome, early or asynchronous, goes through notifySuccess or notifyFailure, which forward it to
 * the listener from setListener if one is set.
 */
package com.elvatix.adunion.initializer;

import android.content.Context;
import android.util.Log;

import com.elvatix.adunion.channel.init.adapter.ChannelAdapter;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 广点通 Android 广告 SDK 初始化
 */
public class GdtInitializer implements ChannelAdapter {
    private ChannelInitCallback listener;

    @Override
    public void init(Context context, final PlatformData platformData) {
        if (SdkChecker.isClassMissing("com.qq.e.comm.managers.GDTAdSdk")) {
            Log.i("GDTInitialize", String.format("can not find the class: %s", "com.qq.e.comm.managers.GDTAdSdk"));
            // A missing SDK class fails at once, before any GDTAdSdk call is made.
            notifyFailure();
            return;
        }

        if (platformData == null) {
            Logger.debug("GDTInitialize", "platformData = null");
            notifyFailure();
            return;
        }

        Logger.debug("GDTInitialize", "init ", platformData.appId);
        // Registers the app id without starting. The start call below begins startup and reports
        // the result through OnStartListener.
        GDTAdSdk.initWithoutStart(context.getApplicationContext(), platformData.appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                Logger.debug("GDTInitialize", "onStartSuccess");
                notifySuccess();
            }

            @Override
            public void onStartFailed(Exception e) {
                Logger.debug("GDTInitialize", "onStartFailed:", e.getMessage());
                notifyFailure();
            }
        });
    }

    private void notifySuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Shared by both early checks and onStartFailed. It logs, then notifies the listener only if
     * one has been set.
     */
    private void notifyFailure() {
        Logger.debug("GDTInitialize", "onFailed");
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void setListener(ChannelInitCallback listener) {
        this.listener = listener;
    }
}
