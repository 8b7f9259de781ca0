/*
 * Loads a feed ad through the SDK's load manager, using a scene built from the slot id and an
 * optional size. The first ad in the list is kept in feedAd and set to play video without sound
 * and without autoplay on data. bindAdListener then attaches interaction callbacks, reports
 * success, sets the listener's ecpm and delivers the feed view at once, with no separate render
 * step. getAdView, getEcpm and the bidding reports read feedAd, and return null or 0, or skip
 * their work, until an ad has loaded.
 */
package com.elvatix.adunion.nativead2;

import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.platform.PlatformNames.PlatformName;
import com.elvatix.library.util.Logger;

import java.util.List;

/**
 * 快手广告
 */
public class KsNativeAd extends BaseNativeAd {

    private KsFeedAd feedAd;

    @Override
    protected void loadAd() {
        loadFeedAd(adSize);
    }

    private void loadFeedAd(NativeAdSize adSize) {
        Logger.log("KsNativeAd", "load unityId = " + adPosition.positionId);
        KsAdSDK.getLoadManager().loadConfigFeedAd(buildScene(adSize), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Timed from the inherited load start.
                long consume = System.currentTimeMillis() - loadStartMillis;
                String errorMsg = ErrorMessages.loadFailedMessageWithCode("Native", code, msg);
                AdStatReporter.reportRequestErrorChannel4(adPosition, consume, errorMsg);
                listener.onNativeAdError(errorMsg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.size() <= 0) {
                    // A null or empty list is routed through onError with code -1, so it is
                    // reported like an SDK error.
                    onError(-1, "ads is empty");
                    return;
                }
                // Only the first ad is used, even though the scene asks for 3.
                feedAd = list.get(0);
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)            // 设置是否开启声音
                        .dataFlowAutoStart(false)           //数据流量下是否自动播放
                        .build();
                feedAd.setVideoPlayConfig(config);
                bindAdListener();
            }
        });
    }

    private void bindAdListener() {
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onNativeAdClicked();
            }

            @Override
            public void onAdShow() {
                listener.onNativeAdExposure();
            }

            @Override
            public void onDislikeClicked() {
                listener.onNativeAdClosed();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });

        // Success is reported only after the listeners are attached, and its time covers just the
        // request because there is no render phase.
        long consume = System.currentTimeMillis() - loadStartMillis;
        AdStatReporter.reportRequestSuccessChannel4(adPosition, consume, getEcpm());
        // When the category is 1, the configured ecpm is used; otherwise the ECPM comes from
        // feedAd.
        if (adPosition.category == 1) {
            listener.setEcpm(adPosition.ecpm);
        } else {
            listener.setEcpm(getEcpm());
        }


        // The view is fetched from the SDK with activity, and getAdView fetches it again on each
        // call.
        View adView = feedAd.getFeedView(activity);
        listener.onNativeAdLoaded(adView);
    }

    private KsScene buildScene(NativeAdSize nativeAdSize) {
        if (nativeAdSize == null) {
            // positionId must parse as a long; a non-numeric id throws NumberFormatException here.
            return new KsScene.Builder(Long.parseLong(adPosition.positionId)).adNum(3).build();
        }
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(adPosition.positionId));
        // A width of -1 or a height of -2 is not passed on; for example, a 300 x -2 size sets only
        // the width, 300.
        if (nativeAdSize.getWidth() != -1) {
            builder.width(nativeAdSize.getWidth());
        }
        if (nativeAdSize.getHeight() != -2) {
            builder.height(nativeAdSize.getHeight());
        }
        return builder.adNum(3).build();
    }

    @Override
    public View getAdView() {
        if (feedAd == null) {
            return null;
        }
        // Fetches the feed view from the SDK on every call instead of caching it.
        return feedAd.getFeedView(activity);
    }

    @Override
    protected String getKey() {
        return "com.kwad.sdk.api.KsFeedAd";
    }

    @Override
    public int getEcpm() {
        if (feedAd == null) {
            return 0;
        }
        return feedAd.getECPM();
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
        // Skipped when the category is 1 or no ad has loaded.
        if (getCategory() == 1
                || feedAd == null) {
            return;
        }

        // price and second are passed straight to the SDK.
        feedAd.setBidEcpm(price, second);
    }

    @Override
    public void reportLoss(AdResult bidInfo) {
        if (getCategory() == 1
                || feedAd == null) {
            return;
        }

        int lossReason;
        // Example: an ECPM of 0 gives reason 3, and any positive ECPM gives reason 2.
        if (getEcpm() > 0) {
            lossReason = 2;
        } else {
            lossReason = 3;
        }

        AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
        adExposureFailedReason.winEcpm = bidInfo.ecpm;
        // adnType is fixed at 2, and adnName is converted from the winner's platform name.
        adExposureFailedReason.adnType = 2;
        adExposureFailedReason.adnName = PlatformName.toPlatformName(bidInfo.platformName);
        feedAd.reportAdExposureFailed(lossReason, adExposureFailedReason);
    }
}
