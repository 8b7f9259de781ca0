/*
 * Loads one template native ad through the TTAdSdk, renders it, and passes its load, render,
 * click, exposure and dislike events to the listener inherited from BaseNativeAd. The path runs
 * loadAd, initAdNative, loadExpressAd, the load callback, bindExpressListeners and then render().
 * onRenderSuccess stores the view and reports the ad as loaded. The callbacks share the expressAd,
 * adView and renderStartTime fields. Listeners must be bound before render() is called, and
 * expressAd must be assigned before bindDislikeCallback runs.
 */
package com.elvatix.adunion.nativead2;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.Logger;

import java.util.List;

public class ToutiaoNativeAdAdapter extends BaseNativeAd {
    private TTAdNative adNative;
    private long renderStartTime = 0;
    private TTNativeExpressAd expressAd;
    private View adView;

    @Override
    protected void loadAd() {
        initAdNative();
    }

    private void initAdNative() {
        TTAdManager adManager = TTAdSdk.getAdManager();
        // A new TTAdNative is created from the inherited activity on every load, replacing any
        // earlier one.
        adNative = adManager.createAdNative(activity);
        loadExpressAd(adPosition, adSize);
    }

    private void loadExpressAd(final AdPosition adPosition, NativeAdSize adSize) {
        // The requested size defaults to 350 wide and 0 high. For example, an adSize of 0 x -5
        // gives 350 x 0, and 300 x 200 is kept as 300 x 200.
        float width = 350;
        float height = 0;
        if (adSize != null) {
            width = adSize.getWidth() > 0 ? adSize.getWidth() : width;
            // Negative heights are clamped to 0, while a non-positive width falls back to 350.
            height = Math.max(adSize.getHeight(), 0);
        }
        //设置广告位id
        String codeId = adPosition.positionId;
        Logger.log("ToutiaoNativeAd", "load unityId = " + codeId);
        // The slot asks for a single ad at the computed width and height, with deep links enabled.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size
                .build();
        //调用拉取广告
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Elapsed time is measured from the inherited loadStartMillis. This handler also
                // runs with code -1 when the load callback receives no ads.
                long loadTime = System.currentTimeMillis() - loadStartMillis;
                String msg = ErrorMessages.loadFailedMessageWithCode("Native", code, message);
                AdStatReporter.reportRequestErrorChannel4(adPosition, loadTime, msg);
                Logger.log("ToutiaoNativeAd", msg);
                listener.onNativeAdError(msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result is reported as a failure.
                if (ads == null || ads.size() == 0) {
                    onError(-1, "ads is empty");
                    return;
                }
                // Only the first ad is used. It is kept in a field because bindDislikeCallback
                // reads expressAd rather than taking a parameter.
                expressAd = ads.get(0);
                // Listeners are attached before render() so that the render success or failure
                // callbacks reach this adapter.
                bindExpressListeners(expressAd);
                // Render durations are timed from this point, so they leave out the network load
                // time.
                renderStartTime = System.currentTimeMillis();
                expressAd.render();
            }
        });
    }

    private void bindExpressListeners(TTNativeExpressAd ttNativeExpressAd) {
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onNativeAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onNativeAdExposure();
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                // A render failure reports the time since render() was called, not since the load
                // started.
                long loadTime = System.currentTimeMillis() - renderStartTime;
                String msg = ErrorMessages.loadFailedMessageWithCode("Native", code, message);
                AdStatReporter.reportRequestErrorChannel4(adPosition, loadTime, msg);
                Logger.log("ToutiaoNativeAd", msg);
                listener.onNativeAdError(msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - renderStartTime));
                long loadTime = System.currentTimeMillis() - renderStartTime;
                // The statistics report always passes getEcpm(), even for category 1, where the
                // listener receives the configured value below.
                AdStatReporter.reportRequestSuccessChannel4(adPosition, loadTime, getEcpm());
                // Category 1 reports the configured ecpm. Otherwise getEcpm() is used, which is
                // always 0.
                if (adPosition.category == 1) {
                    listener.setEcpm(adPosition.ecpm);
                } else {
                    listener.setEcpm(getEcpm());
                }
                // The rendered view is stored so that getAdView can return it. It stays null until
                // a render succeeds.
                adView = view;
                listener.onNativeAdLoaded(adView);
            }
        });
        // 绑定不喜欢回调
        bindDislikeCallback();
        //设置下载监听器
        if (ttNativeExpressAd.getInteractionType() != 4) {
            return;
        }
        ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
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
        // The dislike dialog is tied to the inherited activity. Only a selection closes the ad;
        // show and cancel do nothing.
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                listener.onNativeAdClosed();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public View getAdView() {
        // Returns null until onRenderSuccess has run.
        return adView;
    }

    @Override
    public void reportLoss(AdResult result) {

    }

    @Override
    public void reportWin(int price, int second, String platformName) {

    }

    @Override
    protected String getKey() {
        // Returns the fully qualified name of the SDK's TTAdNative class as this adapter's key.
        return "com.bytedance.sdk.openadsdk.TTAdNative";
    }

    @Override
    public int getEcpm() {
        // The ecpm is fixed at 0, so positions outside category 1 report 0 to the listener.
        return 0;
    }
}
