/*
 * Loads one Baidu express native ad for a position and reports it through the forwarder inherited
 * from BaseNativeAd. The request takes the first returned response, attaches interaction callbacks
 * and renders it; the ad is reported as loaded only when rendering succeeds, at which point its
 * price is set on the forwarder. Load failures, no-fill and render failures are all reported as
 * errors with the time since the load began. After the handler's selection, reportWin and
 * reportLoss pass the auction outcome to the Baidu SDK for positions outside category 1, using the
 * stored response.
 */
package com.elvatix.adunion.nativead2;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.platform.PlatformNames;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BaiduNativeAd extends BaseNativeAd {
    private static final String TAG = "BaiduNativeAd";

    private BaiduNativeManager nativeManager;
    /**
     * Set from the first successful response; null until then, which makes getAdView return null
     * and the bidding reports do nothing.
     */
    private ExpressResponse expressResponse;

    @Override
    protected void loadAd() {
        loadExpressAd();
    }

    private void loadExpressAd() {
        RequestParameters requestParameters = new RequestParameters.Builder()
                //下载二次确认
                .downloadAppConfirmPolicy(1)
                .addExtra("sex", "1")
                .addExtra("page_title", "测试书名")
                .addExtra("page_content_id", "10930484090")
                .addExtra("page_content_category", "一级分类/二级分类")
                .addExtra("page_content_label", "标签1/标签2/标签3")
                .build();
        // The manager is built from the application context and this position's id.
        nativeManager = new BaiduNativeManager(activity.getApplicationContext(), adPosition.positionId);
        BaiduNativeManager.ExpressAdListener expressAdListener = new BaiduNativeManager.ExpressAdListener() {
            /**
             * 广告请求成功
             */
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                Logger.log(TAG, "onNativeLoad:" + (list != null ? list.size() : null));
                // Only the first response is used. A null or empty list is reported as a load error.
                if (list != null && list.size() > 0) {
                    bindResponse(list.get(0));
                } else {
                    listener.onNativeAdError(ErrorMessages.loadFailedMessage("Native", "ads is empty"));
                }
            }

            /**
             * 广告请求失败
             */
            @Override
            public void onNativeFail(int errorCode, String errorMsg, ExpressResponse expressResponse) {
                // loadStartMillis is set by BaseNativeAd just before loadAd runs, so this is the
                // request duration.
                long period = System.currentTimeMillis() - loadStartMillis;
                String message = ErrorMessages.loadFailedMessageWithCode("Native", errorCode, errorMsg);
                Logger.log(TAG, "onLoadFail reason:" + errorMsg + "errorCode:" + errorCode);
                AdStatReporter.reportRequestErrorChannel4(adPosition, period, message);
                listener.onNativeAdError(message);
            }

            /**
             * 广告请求无广告
             */
            @Override
            public void onNoAd(int errorCode, String errorMsg, ExpressResponse expressResponse) {
                long period = System.currentTimeMillis() - loadStartMillis;
                String message = ErrorMessages.loadFailedMessageWithCode("Native", errorCode, errorMsg);
                AdStatReporter.reportRequestErrorChannel4(adPosition, period, message);
                Logger.log(TAG, "onNoAd reason:" + errorMsg);
                listener.onNativeAdError(message);
            }

            /**
             * 视频下载成功回调
             */
            @Override
            public void onVideoDownloadSuccess() {
            }

            /**
             * 视频下载失败回调
             */
            @Override
            public void onVideoDownloadFailed() {
            }

            /**
             * 落地页关闭回调
             */
            @Override
            public void onLpClosed() {
                Logger.log(TAG, "onLpClosed.");
                // Closing the landing page is forwarded as the ad's close event.
                listener.onNativeAdClosed();
            }
        };
        nativeManager.setBidFloor(100);  //底价
        nativeManager.loadExpressAd(requestParameters, expressAdListener);
    }

    /**
     * Stores the response first so getEcpm and getAdView work inside the render callbacks, and
     * attaches the interaction listener before calling render so the render results reach it.
     */
    private void bindResponse(final ExpressResponse response) {
        expressResponse = response;
        response.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            /**
             * 广告点击回调
             */
            @Override
            public void onAdClick() {
                Logger.log(TAG, "onAdClick");
                listener.onNativeAdClicked();
            }

            /**
             * 广告曝光回调
             */
            @Override
            public void onAdExposed() {
                Logger.log(TAG, "onADExposed");
                listener.onNativeAdExposure();
            }

            @Override
            public void onAdRenderFail(View view, String errorMsg, int errorCode) {
                // A render failure after a successful response still counts as a load error for
                // this position.
                long period = System.currentTimeMillis() - loadStartMillis;
                AdStatReporter.reportRequestErrorChannel4(adPosition, period, errorMsg);
                Logger.log(TAG, "onAdRenderFail: " + errorMsg + errorCode);
                String message = ErrorMessages.loadFailedMessageWithCode("Native", errorCode, errorMsg);
                listener.onNativeAdError(message);
            }

            @Override
            public void onAdRenderSuccess(View view, float width, float height) {
                long period = System.currentTimeMillis() - loadStartMillis;
                // The stat carries the response's own price, even for category 1.
                AdStatReporter.reportRequestSuccessChannel4(adPosition, period, getEcpm());
                Logger.log(TAG, "onAdRenderSuccess: " + width + ", " + height);
                // category 1 reports the configured ecpm
                if (adPosition.category == 1) {
                    listener.setEcpm(adPosition.ecpm);
                } else {
                    // Other categories carry the price Baidu returned, read through getEcpm.
                    listener.setEcpm(getEcpm());
                }
                // The rendered view is handed on; getAdView later returns the view of the same
                // response.
                listener.onNativeAdLoaded(response.getExpressAdView());
            }

            @Override
            public void onAdUnionClick() {
                // Union clicks are reported as ordinary clicks.
                Logger.log(TAG, "onAdUnionClick");
                listener.onNativeAdClicked();
            }
        });
        response.render();
    }

    @Override
    public View getAdView() {
        return expressResponse == null ? null : expressResponse.getExpressAdView();
    }

    @Override
    protected String getKey() {
        // Class name that BaseNativeAd checks for, so a build without the Baidu SDK fails with a
        // missing-SDK error instead of loading.
        return "com.baidu.mobads.sdk.api.BaiduNativeManager";
    }

    @Override
    public int getEcpm() {
        if (expressResponse != null) {
            // The ECPM level arrives as a string; null or empty gives 0, and a non-numeric value
            // makes Integer.parseInt throw NumberFormatException. Example: "350" returns 350.
            String eCPMLevel = expressResponse.getECPMLevel();
            if (!TextUtils.isEmpty(eCPMLevel)) {
                return Integer.parseInt(eCPMLevel);
            }
        }
        return 0;
    }


    @Override
    public void reportWin(int price, int second, String platformName) {
        // Category 1 positions and ads without a response take no part in Baidu bidding reports.
        if (getCategory() == 1
                || expressResponse == null) {
            return;
        }
        LinkedHashMap<String, Object> biddingParam = new LinkedHashMap<>();
        // The win is reported with the second price, so a winner at 500 over a runner-up at 400
        // reports 400; the platform name is turned into its code, and the time is in seconds.
        biddingParam.put("ecpm", second);
        biddingParam.put("adn", PlatformNames.PlatformCode.toPlatformCode(platformName));
        biddingParam.put("ad_time", System.currentTimeMillis() / 1000);
        biddingParam.put("bid_t", 3);
        BiddingListener lossListener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean success, String msg, HashMap<String, Object> value) {
                Logger.log(TAG, "onBiddingResult-loss: " + success + " msg信息：" + msg);
            }
        };
        BiddingListener winListener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean success, String msg, HashMap<String, Object> value) {
                Logger.log(TAG, "onBiddingResult-win: " + success + " msg信息：" + msg);
            }
        };
        // Only the win listener is passed, and it just logs Baidu's answer.
        expressResponse.biddingSuccess(biddingParam, winListener);
    }

    @Override
    public void reportLoss(AdResult result) {
        if (getCategory() == 1
                || expressResponse == null) {
            return;
        }
        LinkedHashMap<String, Object> biddingParam = new LinkedHashMap<>();
        // A loss reports the winning price and the winner's platform code, as built by the
        // handler.
        biddingParam.put("ecpm", result.ecpm);
        biddingParam.put("adn", PlatformNames.PlatformCode.toPlatformCode(result.platformName));
        biddingParam.put("ad_time", System.currentTimeMillis() / 1000);
        biddingParam.put("bid_t", 3);
        // The reason starts as "203" and is overwritten with "900" when this ad's parsed price is
        // negative; LinkedHashMap keeps the key in its first position.
        biddingParam.put("reason", "203");
        if (getEcpm() < 0) {
            biddingParam.put("reason", "900");
        }
        BiddingListener lossListener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean success, String msg, HashMap<String, Object> value) {
                Logger.log(TAG, "onBiddingResult-loss: " + success + " msg信息：" + msg);
            }
        };

        // The SDK's answer is only logged.
        expressResponse.biddingFail(biddingParam, lossListener);
    }

}
