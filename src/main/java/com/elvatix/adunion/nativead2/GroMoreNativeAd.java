/*
 * Loads a template-rendered native ad through the SDK's TTAdNative. loadAd creates the loader from
 * activity, then loadAdWithSize builds an AdSlot from adSize and requests express ads. The first
 * loaded ad replaces any previous one, receives interaction and dislike listeners (plus a download
 * listener for download ads), and is rendered. Only the render-success callback stores adView and
 * reports a load to the inherited listener, while load and render errors both go through stats
 * reporting and the listener. getEcpm returns a fixed 0 and reportWin and reportLoss are empty, so
 * no bidding data comes from this ad.
 */
package com.elvatix.adunion.nativead2;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.DensityUtils;
import com.elvatix.library.util.Logger;

import java.util.List;

/**
 * GroMore模版渲染广告
 */
public class GroMoreNativeAd extends BaseNativeAd {

    /**
     * Created anew on every loadAd call from the current activity.
     */
    private TTAdNative adNative;

    private TTNativeExpressAd expressAd;
    /**
     * Set just before render(); both render callbacks measure from this rather than from
     * loadStartMillis.
     */
    private long renderStartTime = 0;

    private View adView;

    @Override
    protected String getKey() {
        return "com.bytedance.sdk.openadsdk.TTAdNative";
    }

    @Override
    public int getEcpm() {
        // A fixed 0, so success stats are always 0, and so is the listener's ecpm whenever the
        // category is not 1.
        return 0;
    }

    @Override
    public void reportWin(int price, int second, String platformName) {

    }

    @Override
    public void reportLoss(AdResult bidInfo) {

    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    protected void loadAd() {
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        loadAdWithSize(adPosition, adSize);
    }

    private void loadAdWithSize(final AdPosition adPosition, NativeAdSize adSize) {
        // Example: a 320 x 200 size gives 320 x 200, a 0 x -5 size gives 350 x 0, and a null size
        // keeps 350 x 0.
        int adWidth = 350;
        int adHeight = 0;
        if (adSize != null) {
            adWidth = adSize.getWidth() > 0 ? adSize.getWidth() : 350;
            adHeight = Math.max(adSize.getHeight(), 0);
        }
        Logger.log("GroMoreNativeAd", "load unityId = " + adPosition.positionId + ", nativeAdSize = " + adSize);
        // The dp sizes are converted to pixels for the slot's accepted image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPosition.positionId)
                .setImageAcceptedSize(DensityUtils.dpToPx(activity, adWidth), DensityUtils.dpToPx(activity, adHeight))
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Measured from the inherited load start, so it covers the request only.
                long consume = System.currentTimeMillis() - loadStartMillis;
                String errorMsg = ErrorMessages.loadFailedMessageWithCode("Native", code, message);
                AdStatReporter.reportRequestErrorChannel4(adPosition, consume, errorMsg);
                Logger.log("GroMoreNativeAd", errorMsg);
                listener.onNativeAdError(errorMsg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list is reported as a failure.
                if (ads == null || ads.size() == 0) {
                    // Routed through onError with code -1, so the empty case is also
                    // stats-reported and logged like an SDK error.
                    onError(-1, "ads is empty");
                    return;
                }
                // The ad this one replaces is destroyed.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                // Listeners are attached before render() is called, because render results arrive
                // through the interaction listener.
                bindAdListeners(expressAd);
                renderStartTime = System.currentTimeMillis();
                expressAd.render();
            }
        });
    }

    private void bindAdListeners(TTNativeExpressAd expressAd) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onNativeAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onNativeAdExposure();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failure time counts from renderStartTime, not from the load start.
                long consume = System.currentTimeMillis() - GroMoreNativeAd.this.renderStartTime;
                String errorMsg = ErrorMessages.loadFailedMessageWithCode("Native", code, msg);
                AdStatReporter.reportRequestErrorChannel4(adPosition, consume, errorMsg);
                Logger.log("GroMoreNativeAd", errorMsg);
                listener.onNativeAdError(errorMsg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Writes the render duration to the error-level log.
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - GroMoreNativeAd.this.renderStartTime));
                long consume = System.currentTimeMillis() - GroMoreNativeAd.this.renderStartTime;

                // getEcpm is always 0 here, so the reported ecpm is 0.
                AdStatReporter.reportRequestSuccessChannel4(adPosition, consume, getEcpm());
                // When the category is 1, the configured ecpm is used instead of the ad's ecpm.
                if (adPosition.category == 1) {
                    listener.setEcpm(adPosition.ecpm);
                } else {
                    listener.setEcpm(getEcpm());
                }

                // Falls back to the express view when the callback view is null.
                if (view == null) {
                    adView = GroMoreNativeAd.this.expressAd.getExpressAdView();
                } else {
                    adView = view;
                }
                listener.onNativeAdLoaded(adView);
            }
        });

        // The dislike callback is registered for every ad, whatever its interaction type.
        bindDislikeCallback();

        // Ads that are not download ads return here without a download listener; for download ads,
        // every method of that listener is empty.
        if (expressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        expressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }

    private void bindDislikeCallback() {
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing any dislike option is reported as a close; showing or cancelling the
                // dialog does nothing.
                listener.onNativeAdClosed();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
