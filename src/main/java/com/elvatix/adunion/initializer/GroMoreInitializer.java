/*
 * Starts TTAdSdk with mediation enabled. After the class and platform-data checks it calls
 * SdkManager.initSdk and then doInit. doInit reports success at once if TTAdSdk is already ready,
 * and otherwise runs TTAdSdk.init with the config from buildConfig followed by TTAdSdk.start. The
 * start callback's result goes to notifySuccess or notifyFailure, which forward it to the listener
 * from setListener when one is present.
 */
package com.elvatix.adunion.initializer;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvatix.adunion.channel.init.adapter.ChannelAdapter;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.sdk.SdkManager;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.library.util.AppUtils;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;

public class GroMoreInitializer implements ChannelAdapter {
    private ChannelInitCallback listener;

    @Override
    public void init(Context context, final PlatformData platformData) {
        if (SdkChecker.isClassMissing("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            Log.i("GroMoreInitialize", String.format("can not find the class: %s", "com.bytedance.sdk.openadsdk.TTAdSdk"));
            notifyFailure();
            return;
        }

        if (platformData == null) {
            Logger.debug("GroMoreInitialize", "platformData = null");
            notifyFailure();
            return;
        }
        // Runs on every call that passes both checks, before doInit, even when the SDK is already
        // ready.
        SdkManager.getInstance().initSdk(context);
        Logger.debug("GroMoreInitialize", "init ", platformData.appId);
        doInit(context, platformData.appId);

    }

    @Override
    public void setListener(ChannelInitCallback listener) {
        this.listener = listener;
    }

    private void notifySuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void notifyFailure() {
        if (listener != null) {
            listener.onFailure();
        }
    }

    private void doInit(Context context, String appId) {
        Logger.debug("GroMoreInitialize", "doInit TTAdSdk.isSdkReady() = " + TTAdSdk.isSdkReady());
        // An SDK that is already ready, for example after an earlier call, is not initialized
        // again. Success is then reported synchronously, before init returns.
        if (TTAdSdk.isSdkReady()) {
            notifySuccess();
            return;
        }

        // The config goes to init before start is called. The failure code and message from the
        // Callback are only logged, and the listener gets onFailure without them.
        TTAdSdk.init(context, buildConfig(context, appId));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Logger.debug("GroMoreInitialize", "success");
                notifySuccess();
            }

            @Override
            public void fail(int code, String message) {
                Logger.debug("GroMoreInitialize", "code = " + code + " - message = " + message);
                notifyFailure();
            }
        });
    }

    /**
     * Built from the app id, the app name and the global debug flag. Mediation and multi-process
     * support are switched on, and the numeric theme and network-type values are passed through
     * unchanged.
     */
    private TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(AppUtils.getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(AdUnionSdk.isDebugMode())
                .directDownloadNetworkType(4)
                .supportMultiProcess(true)
                .useMediation(true)
                .build();
    }
}
