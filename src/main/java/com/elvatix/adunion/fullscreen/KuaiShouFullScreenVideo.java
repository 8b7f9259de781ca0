/*
 * Wraps the Kuaishou SDK's full-screen video ad behind BaseFullScreenVideo. doLoad requests an ad
 * for the position id and orientation. On success it keeps the first ad, reports stats, passes an
 * eCPM to the listener, signals loaded, and then binds playback callbacks that forward to the same
 * listener. show plays the kept ad only if it is present and enabled, in landscape when the
 * orientation asks for it. The ad field is shared state: it is cleared at each load, set on
 * success, and read by show, getEcpm and the bidding reports, which skip category 1 positions.
 */
package com.elvatix.adunion.fullscreen;

import android.app.Activity;
import android.content.res.Configuration;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.platform.PlatformNames;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

import java.util.List;

/**
 * 快手全屏视频广告.
 *
 */
public class KuaiShouFullScreenVideo extends BaseFullScreenVideo {

    /**
     * Holds the ad from the last successful load. It is null before any load, while a request is
     * in flight, and after a failed or empty result.
     */
    private KsFullScreenVideoAd ad;

    @Override
    protected void doLoad() {
        // Clearing the field first means show and getEcpm see no ad while the request runs, so an
        // ad from an earlier load is not shown.
        ad = null;
        Logger.debug("KuaiShouFullScreenVideoAd", "load unityId = " + this.position.positionId);

        // A position id that is not a decimal long makes parseLong throw before any request is
        // sent.
        KsScene scene = new KsScene.Builder(Long.parseLong(position.positionId)).screenOrientation(orientation).build();
        //KsLoadManager中有loadFullScreenVideoAd用来请求全屏视频广告，在回调中获取广告数据。onFullScreenVideoAdLoad为请求成功，onError为失败。
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                String errorMessage = ErrorMessages.loadFailedMessageWithCode("Full Screen Video", code, msg);
                // Time elapsed since loadStartMillis, reported with the failure.
                long loadTime = System.currentTimeMillis() - loadStartMillis;
                AdStatReporter.reportRequestErrorChannel6(position, loadTime, errorMessage);
                listener.onVideoAdFailed(errorMessage);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                // A null or empty list is reported as a failure. Only the first ad is kept.
                if(null != list && list.size() > 0) {
                    ad = list.get(0);
                    long loadTime = System.currentTimeMillis() - loadStartMillis;
                    // getEcpm reads the ad assigned just above, so the success report carries this
                    // ad's price; swapping these two lines would report 0.
                    AdStatReporter.reportRequestSuccessChannel6(position, loadTime, getEcpm());
                    //非竞价位/单一化
                    if (position.category == 1) {
                        // Category 1 positions pass the eCPM configured on the position rather
                        // than the ad's own.
                        listener.setEcpm(position.ecpm);
                    } else {
                        // Other categories pass the eCPM the SDK returned for this ad.
                        listener.setEcpm(getEcpm());
                    }
                    listener.onVideoAdLoaded();
                    // Runs after onVideoAdLoaded. If the ad is not enabled, no callbacks are
                    // bound, and show will also report failure for it.
                    bindInteractionListener();
                } else {
                    // Routing through onError gives an empty result the same stats report and
                    // listener failure, with code -1.
                    onError(-1, "ads is empty");
                }

            }

            // Loading is handled in onFullScreenVideoAdLoad; this callback takes no action.
            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
            }
        });
    }

    /**
     * Binds the playback callbacks only for an enabled ad. Play end and skip both map to
     * onVideoAdComplete, with the flag true only for a skip. A play error goes to onVideoAdFailed
     * with the extra code as its message text.
     */
    private void bindInteractionListener() {
        if(null != ad && ad.isAdEnable()) {
            //先判断视频广告的有效性，再设置点击、关闭、异常等回调。
            ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    listener.onAdVideoBarClick();
                }

                @Override
                public void onPageDismiss() {
                    listener.onVideoAdClosed();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    listener.onVideoAdFailed(ErrorMessages.loadFailedMessageWithCode("Full Screen Video", code, String.valueOf(extra)));
                }

                @Override
                public void onVideoPlayEnd() {
                    listener.onVideoAdComplete(false);
                }

                @Override
                public void onVideoPlayStart() {
                    listener.onVideoAdShow();
                }

                @Override
                public void onSkippedVideo() {
                    listener.onVideoAdComplete(true);
                }
            });
        }
    }

    /**
     * Returns a config that requests landscape only when orientation equals ORIENTATION_LANDSCAPE.
     * Any other orientation returns null, which is passed straight to showFullScreenVideoAd.
     */
    private KsVideoPlayConfig buildPlayConfig() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new KsVideoPlayConfig.Builder()
                    .showLandscape(true)
                    .build();
        } else {
            return null;
        }
    }

    @Override
    public void show(Activity activity, AdPosition position) {
        // Uses the same check as bindInteractionListener, so an ad that loaded but is not enabled
        // is reported as a failure instead of being shown.
        if (null != ad && ad.isAdEnable()) {
            ad.showFullScreenVideoAd(activity, buildPlayConfig());
        } else {
            listener.onVideoAdFailed("AD not ready now!");
        }
    }

    @Override
    protected String getKey() {
        return "com.kwad.sdk.api.KsFullScreenVideoAd";
    }

    /**
     * @return 此条广告的ecpm
     */
    @Override
    public int getEcpm() {
        // Returns 0 before the first load, during a load and after a failed one.
        if(null == ad) {
            return 0;
        }
        return ad.getECPM();
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
        // 非竞价位不需
        if(getCategory() != 1 && null != ad) {
            // Only positions outside category 1 send the winning and second prices to the ad,
            // unchanged.
            ad.setBidEcpm(price, second);
        }
    }

    @Override
    public void reportLoss(AdResult result) {
        if(getCategory() != 1 && null != ad) {
            // The reason depends on this ad's own eCPM: for example, eCPM 350 gives 2 and eCPM 0
            // gives 3.
            int reason = (getEcpm()) > 0 ? 2 : 3;
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            // Carries the winner's eCPM and its platform name, converted by PlatformNames, into
            // the SDK's failure report.
            adExposureFailedReason.winEcpm = result.ecpm;
            adExposureFailedReason.adnType = 2;
            adExposureFailedReason.adnName = PlatformNames.PlatformName.toPlatformName(result.platformName);
            ad.reportAdExposureFailed(reason, adExposureFailedReason);
        }
    }
}
