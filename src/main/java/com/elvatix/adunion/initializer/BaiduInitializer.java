/*
 * Checks that the Baidu ad SDK is on the classpath and that platform data was given, then builds a
 * BDAdConfig from the app name, platformData.appId and the debug flag and starts it with init().
 * The outcome arrives later through BDAdInitListener and goes to the ChannelInitCallback stored by
 * setListener. setListener must run before init for the two early failures to be reported, while
 * the asynchronous callbacks read the field only when they fire. An AtomicBoolean records whether
 * success has already been reported.
 */
package com.elvatix.adunion.initializer;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.elvatix.adunion.channel.init.adapter.ChannelAdapter;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.library.util.AppUtils;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Initializes the Baidu ad SDK and reports the outcome to the listener. If the SDK class is
 * missing or platformData is null, the listener is told of the failure.
 */
public class BaiduInitializer implements ChannelAdapter {
    /**
     * Null until setListener is called, and every report is skipped while it is null.
     */
    private ChannelInitCallback listener;
    /**
     * Set on the first success so that later success callbacks are ignored. fail resets it, so a
     * success after a failure is reported again, while failures are reported every time.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void init(Context context, final PlatformData platformData) {
        // Checked first so that no Baidu SDK type is touched when the library is absent. The
        // method returns before any config is built.
        if (SdkChecker.isClassMissing("com.baidu.mobads.sdk.api.BDAdConfig")) {
            Log.i("BaiduInitialize", String.format("can not find the class: %s", "com.baidu.mobads.sdk.api.BDAdConfig"));
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        if (platformData == null) {
            Logger.debug("BaiduInitialize", "platformData = null");
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        Logger.debug("BaiduInitialize", "baidu start init. - " + platformData.appId);

        new BDAdConfig.Builder()
                .setAppName(AppUtils.getAppName(context))
                .setAppsid(platformData.appId)
                                .setDialogParams(new BDDialogParams.Builder()
                                        .setDlDialogType(0)
                                        .setDlDialogAnimStyle(0)
                                        .build())
                .setDebug(AdUnionSdk.isDebugMode())
                .setWXAppid("")
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                        // A second success callback returns here, so two success calls in a row
                        // give the listener a single onSuccess.
                        if (initialized.get()) {
                            return;
                        }
                        Logger.info("BaiduInitialize", "SDK初始化成功");
                        initialized.set(true);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void fail() {
                        Logger.info("BaiduInitialize", "SDK初始化失败");
                        initialized.set(false);
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                })
                .build(context).init();
    }

    @Override
    public void setListener(ChannelInitCallback listener) {
        this.listener = listener;
    }
}
