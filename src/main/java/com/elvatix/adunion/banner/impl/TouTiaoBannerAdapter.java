/*
 * Loads a banner through the TTAdNative express-ad API. doLoad creates the loader via
 * createAdNative, and loadAd requests a single 320 by 50 express banner. The first returned ad
 * replaces and destroys the previous one, then its listeners are bound and it is rendered. Render
 * success stores the rendered view, reports statistics and delivers the view. Load errors, empty
 * results and render failures share one error path that ends in onBannerFailed. getEcpm always
 * returns 0, so success stats and positions whose category is not 1 carry an ECPM of 0.
 */
package com.elvatix.adunion.banner.impl;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.Logger;

import java.util.List;

public class TouTiaoBannerAdapter extends BaseBannerAdapter {
    /**
     * Replaced by a new loader on every doLoad, built from the current activity.
     */
    private TTAdNative adNative = null;
    /**
     * Holds the view from the last render success; null before one.
     */
    private View adView;
    /**
     * The ad currently held; it is destroyed when a newer load result arrives.
     */
    private TTNativeExpressAd nativeAd;

    @Override
    protected void doLoad() {
        createAdNative(activity);
    }

    private void createAdNative(final Activity activity) {
        //创建TTAdNative对象
        adNative = TTAdSdk.getAdManager().createAdNative(activity);

        loadAd(position, activity);
    }

    private void loadAd(AdPosition position, final Activity activity) {
        Logger.log("TouTiaoBanner", "load unityId = " + position.positionId);

        // Unlike the express size, the image size is a fixed 640 by 100 with no density
        // conversion, and deep links are enabled.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(position.positionId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(320, 50) //期望模板广告view的size
                .setImageAcceptedSize(640, 100)
                .build();
        // The callbacks read the loadAd parameter position, which is the same object as the field
        // because doLoad passes it through.
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                long duration = System.currentTimeMillis() - lastTimeMillis;
                String errorMsg = ErrorMessages.loadFailedMessageWithCode("Banner", code, message);
                AdStatReporter.reportRequestErrorChannel1(position, duration, errorMsg);
                Logger.log("TouTiaoBanner", errorMsg);

                listenerWrapper.onBannerFailed(errorMsg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty list is logged and reported as a failure.
                if (ads == null || ads.size() == 0) {
                    Logger.log("TouTiaoBanner", "onNativeExpressAdLoad ads is empty");
                    // An empty or null list is routed through onError with code -1, so it gets the
                    // same stat report and failure callback.
                    onError(-1, "ads is empty");
                    return;
                }
                // The ad this one replaces is destroyed.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ads.get(0);
                Logger.log("TouTiaoBanner", "onNativeExpressAdLoad: " + nativeAd);

                //设置轮播的时间间隔
                nativeAd.setSlideIntervalTime(30 * 1000);
                // Binding happens before render() so the render callbacks reach the wrapper.
                bindInteraction(activity, nativeAd);
                nativeAd.render();
            }
        });
    }

    private void bindInteraction(final Activity activity, TTNativeExpressAd mTTAd) {
        //设置广告互动监听回调
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listenerWrapper.onBannerClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                listenerWrapper.onBannerShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failures are reported like load errors, with the duration since
                // lastTimeMillis.
                String errorMsg = ErrorMessages.loadFailedMessageWithCode("Banner", code, msg);
                long duration = System.currentTimeMillis() - lastTimeMillis;
                AdStatReporter.reportRequestErrorChannel1(position, duration, errorMsg);
                Logger.log("TouTiaoBanner", errorMsg);

                listenerWrapper.onBannerFailed(errorMsg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The callback's own view is stored, so getView returns exactly what was delivered
                // to the listener.
                adView = view;
                long duration = System.currentTimeMillis() - lastTimeMillis;
                AdStatReporter.reportRequestSuccessChannel1(position, duration, getEcpm());
                // Category 1 passes on the position's configured ecpm; every other category passes
                // 0 from getEcpm.
                if (position.category == 1) {
                    listenerWrapper.setEcpm(position.ecpm);
                } else {
                    listenerWrapper.setEcpm(getEcpm());
                }
                listenerWrapper.onBannerLoaded(view);
            }
        });
        //设置dislike回调
        bindDislike(activity, mTTAd);

        //下载类广告设置下载状态监听
        if (mTTAd.getInteractionType() != 4) {
            return;
        }
        // Reached only when the interaction type is 4; all download callbacks are empty.
        mTTAd.setDownloadListener(new TTAppDownloadListener() {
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

    private void bindDislike(final Activity activity, TTNativeExpressAd mTTAd) {
        //使用默认模板中默认dislike弹出样式
        mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Here position is the int parameter, not the adapter field; any chosen dislike
                // option is reported as a close.
                listenerWrapper.onBannerClosed();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected String getKey() {
        // Checked by load before channel init; it names the same class as the GroMore adapter's
        // key.
        return "com.bytedance.sdk.openadsdk.TTAdNative";
    }

    @Override
    public int getEcpm() {
        return 0;
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
    }

    @Override
    public void reportLoss(AdResult adResult) {
    }


    @Override
    public View getView() {
        // Null until the first render success.
        return adView;
    }
}
