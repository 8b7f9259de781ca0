/*
 * Loads and shows a splash ad through the TTAdNative splash API for one configured AdPosition.
 * startLoad creates a native loader from the activity and requests the ad. The SDK callbacks then
 * store the ad, report timing stats measured from loadStartMillis, set the price, and forward
 * load, show, click and close events to callbackHelper. show inserts the ad view only once isReady
 * reports true.
 */
package com.elvatix.adunion.splash;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

/**
 * The adapter of TouTiao Splash.
 */
public class TouTiaoSplashAdapter extends AbstractSplashAdapter {
    private static final String KEY = "com.bytedance.sdk.openadsdk.TTAdNative";

    private TTAdNative adNative = null;
    private CSJSplashAd splashAd;

    @Override
    public void show() {
        // Calling show before the ad is ready is reported as a load failure rather than silently
        // dropped.
        if (isReady()) {
            View splashView = splashAd.getSplashView();
            // Existing children are removed first, so the splash view becomes the container's only
            // content.
            container.removeAllViews();
            container.addView(splashView);
        } else {
            callbackHelper.onSplashLoadFailed("AD not ready now!");
        }
    }

    @Override
    protected void startLoad() {
        initAndLoad();
    }

    @Override
    protected String getKey() {
        return KEY;
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
    }

    @Override
    public void reportLoss(AdResult result) {
    }

    private void initAndLoad() {
        // A new native loader is created on every load, bound to the current activity.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        Logger.log("TouTiaoSplash", "load unityId = " + adPosition.positionId);
        loadSplash(container, adPosition);
    }

    private void loadSplash(ViewGroup container, final AdPosition position) {
        // The slot uses the position's positionId as its code id and asks for 1080 by 1920 image
        // and express sizes.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(position.positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .build();
        // The trailing 3000 is handed to the SDK as the load timeout in milliseconds.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
                // This only stores the ad; the loaded callback waits for render success.
                TouTiaoSplashAdapter.this.splashAd = splashAd;
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // A null error ends the callback with no stat report and no failure callback.
                if (error == null) {
                    return;
                }
                // Elapsed milliseconds since the inherited loadStartMillis stamp.
                long costTime = System.currentTimeMillis() - loadStartMillis;
                AdStatReporter.reportRequestErrorChannel2(position, costTime, error.getMsg());
                // Load and render failures produce the same message, built from the SDK's error
                // code and text.
                String errorMessage = ErrorMessages.loadFailedMessageWithCode("Splash", error.getCode(), error.getMsg());
                Logger.log("TouTiaoSplash", errorMessage);
                callbackHelper.onSplashLoadFailed(errorMessage);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                long costTime = System.currentTimeMillis() - loadStartMillis;
                // The success stat uses getEcpm, which is 0 here whatever the category.
                AdStatReporter.reportRequestSuccessChannel2(position, costTime, getEcpm());
                // Category 1 reports the configured ecpm as the price.
                if (position.category == 1) {
                    callbackHelper.setEcpm(position.ecpm);
                } else {
                    // For any other category the price comes from getEcpm, so a position with
                    // category 2 and ecpm 50 reports 0 rather than 50.
                    callbackHelper.setEcpm(getEcpm());
                }
                // The loaded callback fires before the ad listener is attached, so it runs even
                // when no ad was stored.
                callbackHelper.onSplashLoaded();

                // Without a stored ad no listener is attached, so exposure, click and dismiss
                // events are never forwarded.
                if (TouTiaoSplashAdapter.this.splashAd == null) {
                    return;
                }
                TouTiaoSplashAdapter.this.splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        callbackHelper.onSplashExposure();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        callbackHelper.onSplashClicked();
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // Every close type is treated as a dismissal.
                        callbackHelper.onSplashDismissed();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                if (error == null) {
                    return;
                }
                long costTime = System.currentTimeMillis() - loadStartMillis;
                AdStatReporter.reportRequestErrorChannel2(position, costTime, error.getMsg());
                String errorMessage = ErrorMessages.loadFailedMessageWithCode("Splash", error.getCode(), error.getMsg());
                Logger.log("TouTiaoSplash", errorMessage);
                callbackHelper.onSplashLoadFailed(errorMessage);
            }


        }, 3000);
    }

    @Override
    public int getEcpm() {
        return 0;
    }


}
