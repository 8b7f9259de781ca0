/*
 * Wraps the SDK's template (express) native ad. loadAd builds a NativeExpressAD sized from adSize
 * and requests one ad, and the SDK calls back into this object, which serves as both its ad
 * listener and its media listener. onADLoaded keeps the first returned view and renders it. Only
 * onRenderSuccess reports success and hands a view to the inherited listener; onNoAD and
 * onRenderFail report errors. expressView is the shared state read by getAdView, getEcpm,
 * reportWin and reportLoss, which return null or 0, or skip their work, until a view has been
 * stored.
 */
package com.elvatix.adunion.nativead2;

import android.view.View;
import android.view.ViewGroup;

import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广点通模版广告
 */
public class GdtNativeExpressAd extends BaseNativeAd implements NativeExpressAD.NativeExpressADListener, NativeExpressMediaListener {

    private NativeExpressAD expressAd;
    private NativeExpressADView expressView;

    /**
     * Width passed to ADSize when adSize is null or its width is -1; applySize overwrites it
     * otherwise, and the value carries over to later loads of this instance.
     */
    private int adWidth = 340;
    /**
     * Height passed to ADSize; stays WRAP_CONTENT unless adSize supplies a height other than -2.
     */
    private int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    protected String getKey() {
        return "com.qq.e.ads.nativ.NativeExpressAD";
    }

    @Override
    protected void loadAd() {
        loadExpressAd();
    }

    private void loadExpressAd() {
        applySize(adSize);
        Logger.log("GdtNativeExpressAd", "load unityId = " + adPosition.positionId);
        // This object is the request's listener, so onNoAD and onADLoaded arrive here; positionId
        // is passed as the slot id.
        expressAd = new NativeExpressAD(activity, new ADSize(adWidth, adHeight), adPosition.positionId, this);
        // Video options are set on expressAd after it is constructed and before loadAD issues the
        // request.
        configureVideo();
        // Requests a single ad; bindAdView only ever uses the first element of the result.
        expressAd.loadAD(1);
        // Runs right after the request is issued, destroying the view left by the previous load;
        // the field itself keeps its reference until bindAdView replaces it.
        destroyView();
    }

    private void applySize(NativeAdSize adSize) {
        if (adSize == null) return;

        // Example: a size of 300 x -2 sets adWidth to 300 and keeps the WRAP_CONTENT height.
        if (adSize.getWidth() != -1) {
            adWidth = adSize.getWidth();
        }

        if (adSize.getHeight() != -2) {
            adHeight = adSize.getHeight();
        }
    }

    private void configureVideo() {
        // Passes autoplay policy value 0 and muted autoplay to the SDK.
        expressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
    }

    @Override
    public void onNoAD(AdError adError) {
        // Time since the inherited load start; for example, a start of 1000 ms and a current time
        // of 1350 ms give 350.
        long consume = System.currentTimeMillis() - loadStartMillis;

        // A null error skips the stats report and the log, and only the listener is told, with a
        // fixed message.
        if (adError != null) {
            String errorMsg = ErrorMessages.loadFailedMessageWithCode("Native", adError.getErrorCode(), adError.getErrorMsg());
            AdStatReporter.reportRequestErrorChannel4(adPosition, consume, errorMsg);
            Logger.log("GdtNativeExpressAd", errorMsg);
            listener.onNativeAdError(errorMsg);
        } else {
            listener.onNativeAdError(ErrorMessages.loadFailedMessage("Native", "\u672a\u77e5\u9519\u8bef"));
        }
    }

    @Override
    public View getAdView() {
        return expressView;
    }

    private void destroyView() {
        if (expressView != null) {
            expressView.destroy();
        }
    }

    /**
     * An empty list is reported as a load error. Any previous view is destroyed before it is
     * replaced.
     */
    private void bindAdView(List<NativeExpressADView> nativeExpressADViews) {
        if (nativeExpressADViews.size() > 0) {
            if (expressView != null) {
                expressView.destroy();
            }
            expressView = nativeExpressADViews.get(0);

            // Media callbacks are registered only when the bound data's pattern type is 2, and
            // every media callback in this class is empty.
            if (expressView.getBoundData().getAdPatternType() == 2) {
                expressView.setMediaListener(this);
            }
            //after render() success, onRenderSuccess will be called
            expressView.render();
        } else {
            // Unlike onNoAD, this path makes no stats report and writes no log.
            listener.onNativeAdError(ErrorMessages.loadFailedMessage("Native", "ads is empty"));
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
        bindAdView(nativeExpressADViews);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        long consume = System.currentTimeMillis() - loadStartMillis;
        String errorMsg = ErrorMessages.loadFailedMessage("Native", "native ad render fail");
        AdStatReporter.reportRequestErrorChannel4(adPosition, consume, errorMsg);
        Logger.log("GdtNativeExpressAd", errorMsg);
        listener.onNativeAdError(errorMsg);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        long consume = System.currentTimeMillis() - loadStartMillis;

        // Timed from the load start, so consume covers both the request and the render.
        AdStatReporter.reportRequestSuccessChannel4(adPosition, consume, getEcpm());
        // When the position's category is 1, the configured ecpm goes to the listener; otherwise
        // the rendered view's own ECPM is used.
        if (adPosition.category == 1) {
            listener.setEcpm(adPosition.ecpm);
        } else {
            listener.setEcpm(getEcpm());
        }

        // Passes on the view the SDK rendered. Stats have already recorded success even if this
        // view is null.
        if (nativeExpressADView != null) {
            listener.onNativeAdLoaded(nativeExpressADView);
        }
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        listener.onNativeAdExposure();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        listener.onNativeAdClicked();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // The listener is told about the close before the view is destroyed.
        listener.onNativeAdClosed();
        nativeExpressADView.destroy();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoInit(NativeExpressADView adView) {

    }

    @Override
    public void onVideoLoading(NativeExpressADView adView) {

    }

    @Override
    public void onVideoCached(NativeExpressADView adView) {

    }

    @Override
    public void onVideoReady(NativeExpressADView adView, long duration) {

    }

    @Override
    public void onVideoStart(NativeExpressADView adView) {

    }

    @Override
    public void onVideoPause(NativeExpressADView adView) {

    }

    @Override
    public void onVideoComplete(NativeExpressADView adView) {

    }

    @Override
    public void onVideoError(NativeExpressADView adView, AdError adError) {

    }

    @Override
    public void onVideoPageOpen(NativeExpressADView adView) {

    }

    @Override
    public void onVideoPageClose(NativeExpressADView adView) {

    }

    @Override
    public int getEcpm() {
        // Returns 0 before any ad has been bound.
        if (expressView == null) return 0;
        return expressView.getECPM();
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
        // Win notices are skipped when the category is 1 or no view exists yet.
        if (getCategory() == 1
                || expressView == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // price is sent as the expected cost and second as the highest losing price.
        map.put("expectCostPrice", price);
        map.put("highestLossPrice", second);
        expressView.sendWinNotification(map);
    }

    @Override
    public void reportLoss(AdResult bidInfo) {
        if (getCategory() == 1
                || expressView == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // The winner's ecpm from the bid result is sent as winPrice.
        map.put("winPrice", bidInfo.ecpm);
        int lossReason;
        // Example: a view ECPM of 150 gives reason 1, and an ECPM of 0 gives reason 2.
        if (getEcpm() > 0) {
            lossReason = 1;
        } else {
            lossReason = 2;
        }
        map.put("lossReason", lossReason);
        // The adnId value is fixed at 2.
        map.put("adnId", 2);
        expressView.sendLossNotification(map);
    }

}
