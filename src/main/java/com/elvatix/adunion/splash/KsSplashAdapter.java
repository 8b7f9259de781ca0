/*
 * Loads a KsSplashScreenAd through the kwad SDK's load manager and shows it as a view inside the
 * container. startLoad builds a scene from the numeric position id with shake disabled and
 * requests a splash ad; the load callback stores the ad, reports timing to AdStatReporter and
 * tells the shared callback helper it has loaded. show builds the ad's view with an interaction
 * listener that forwards click, show error, start, end and skip events to the helper, then
 * attaches that view. getEcpm, reportWin and reportLoss work on the stored ad, and the bid reports
 * are skipped when the position's category is 1 or no ad has loaded.
 */
package com.elvatix.adunion.splash;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.platform.PlatformNames;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

/**
 * KsSplashAdapter
 *
 */
public class KsSplashAdapter extends AbstractSplashAdapter {

    private KsSplashScreenAd splashAd;

    @Override
    protected void startLoad() {
        loadSplash(container);
    }

    private void loadSplash(final ViewGroup container) {
        Logger.log("KsSplash", "load unityId = " + adPosition.positionId);
        SplashAdExtraData extraData = new SplashAdExtraData();
        extraData.setDisableShakeStatus(true);
        // The position id must parse as a long; Long.parseLong throws NumberFormatException
        // otherwise, before any request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(adPosition.positionId))
                .setSplashExtraData(extraData)
                .build();
        // When the load manager is null, no request is made and the helper gets no callback at
        // all.
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String message) {
                    long duration = System.currentTimeMillis() - loadStartMillis;
                    AdStatReporter.reportRequestErrorChannel2(adPosition, duration, message);
                    callbackHelper.onSplashLoadFailed(ErrorMessages.loadFailedMessageWithCode("Splash", code, message));
                }

                @Override
                public void onRequestResult(int code) {

                }

                @Override
                public void onSplashScreenAdLoad(final KsSplashScreenAd ksSplashScreenAd) {
                    // The ad is stored before getEcpm runs, so the success report carries its real
                    // ecpm rather than 0.
                    splashAd = ksSplashScreenAd;
                    long duration = System.currentTimeMillis() - loadStartMillis;
                    AdStatReporter.reportRequestSuccessChannel2(adPosition, duration, getEcpm());
                    // Category 1 passes the configured ecpm; any other category passes the ad's
                    // own ecpm.
                    if (adPosition.category == 1) {
                        callbackHelper.setEcpm(adPosition.ecpm);
                    }else {
                        callbackHelper.setEcpm(getEcpm());
                    }
                    callbackHelper.onSplashLoaded();

                }
            });
        }
    }

    private void showSplashView(KsSplashScreenAd ksSplashScreenAd) {

        // The interaction listener is bound when the view is built, so display events reach the
        // helper only after show has run.
        View view = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                callbackHelper.onSplashClicked();
            }

            @Override
            public void onAdShowError(int code, String message) {
                // A display error reaches the helper as a load failure.
                callbackHelper.onSplashLoadFailed(ErrorMessages.loadFailedMessageWithCode("Splash", code, message));
            }

            @Override
            public void onAdShowEnd() {
                Logger.log("KsSplash", "开屏广告显示结束");
                callbackHelper.onSplashDismissed();
            }

            @Override
            public void onAdShowStart() {
                callbackHelper.onSplashExposure();
            }

            // A skip and the end of the show both map to dismiss.
            @Override
            public void onSkippedAd() {
                callbackHelper.onSplashDismissed();
            }


            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });
        // The view is built first and then dropped without being attached when the activity is
        // null or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        container.removeAllViews();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the view fills the container in both
        // directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        container.addView(view);
    }

    @Override
    public void show() {
        if (splashAd != null) {
            showSplashView(splashAd);
        } else {
            callbackHelper.onSplashLoadFailed("AD not ready now!");
        }
    }

    @Override
    protected String getKey() {
        return "com.kwad.sdk.api.KsSplashScreenAd";
    }

    @Override
    public int getEcpm() {
        // Returns 0 until the load callback has stored the ad.
        if (splashAd == null) {
            return 0;
        }
        return splashAd.getECPM();
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
        if (getCategory() == 1) {
            return;
        }
        if (splashAd == null) {
            return;
        }
        // Both the winning price and the second price go to the SDK.
        splashAd.setBidEcpm(price, second);
    }

    @Override
    public void reportLoss(AdResult adResult) {
        if (getCategory() == 1) {
            return;
        }
        if (splashAd == null) {
            return;
        }
        int winEcpm;
        // winEcpm is 2 when this ad had a positive ecpm and 3 for 0 or less.
        if (getEcpm() > 0) {
            winEcpm = 2;
        } else {
            winEcpm = 3;
        }
        //竞败原因
        AdExposureFailedReason failedReason = new AdExposureFailedReason();
        //胜出方出价
        failedReason.winEcpm = adResult.ecpm;
        //adnID
        failedReason.adnType = 2;
        //adnName
        failedReason.adnName = PlatformNames.PlatformName.toPlatformName(adResult.platformName);

        // The failure reason sent with that code carries the winner's ecpm, adnType 2 and the
        // winner's platform name mapped through PlatformNames.
        splashAd.reportAdExposureFailed(winEcpm, failedReason);

    }

}
