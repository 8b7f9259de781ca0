/*
 * Starts TTAdSdk with mediation enabled. After the class and platform-data checks it calls
 * SdkManager.initSdk and then doInit. doInit reports success at once if TTAdSdk is already ready,
 * and otherwise runs TTAdSdk.init with the config from buildConfig and then TTAdSdk.start. The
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

public class TouTiaoInitializer implements ChannelAdapter {
    private ChannelInitCallback listener;

    @Override
    public void init(Context context, final PlatformData platformData) {
        if (SdkChecker.isClassMissing("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            Log.i("TouTiaoInitialize", String.format("can not find the class: %s", "com.bytedance.sdk.openadsdk.TTAdSdk"));
            notifyFailure();
            return;
        }

        if (platformData == null) {
            Logger.debug("TouTiaoInitialize", "platformData = null");
            notifyFailure();
            return;
        }
        // Called on every path that passes the two checks, before doInit tests whether the SDK is
        // ready.
        SdkManager.getInstance().initSdk(context);
        Logger.debug("TouTiaoInitialize", "init ", platformData.appId);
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
        // If TTAdSdk already reports ready, for example on a second call to init, success is
        // reported synchronously and neither init nor start runs again.
        if (TTAdSdk.isSdkReady()) {
            notifySuccess();
            return;
        }

        // The config goes to init before start runs. The Callback's failure code and message are
        // only logged, and the listener gets onFailure without them.
        TTAdSdk.init(context, buildConfig(context, appId));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Logger.debug("TouTiaoInitialize", "success");
                notifySuccess();
            }

            @Override
            public void fail(int code, String message) {
                Logger.debug("TouTiaoInitialize", "code = " + code + " - message = " + message);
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
