/*
 * Adapts the SDK's FullScreenVideoAd to the shared full-screen flow. BaseFullScreenVideo calls
 * doLoad once channel init succeeds, and doLoad builds the ad with an inner listener and starts
 * loading. The inner BaiduAdListener turns SDK events into calls on the shared
 * FullScreenVideoCallback. Only a finished video download counts as loaded, which is what makes
 * isReady true. After an auction the caller reports the outcome through reportWin or reportLoss,
 * and each is sent back to the SDK with a BiddingListener that only logs.
 */
package com.elvatix.adunion.fullscreen;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.platform.PlatformNames;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BaiduFullScreenVideo extends BaseFullScreenVideo {

    /**
     * Rebuilt on every load, so each request replaces the previous ad; show, getEcpm and the
     * bidding reports act on the latest one, and getEcpm and the reports read it without a null
     * check.
     */
    private FullScreenVideoAd ad;

    @Override
    protected void doLoad() {
        requestAd();
    }

    private void requestAd() {

        Logger.log("BaiduFullScreenVideoAd", "load unityId = " + position.positionId);

        // No custom parameters are set for the ad request.
        RequestParameters parameters = new RequestParameters.Builder()
                .build();

        // Set listener and start the request
        ad = new FullScreenVideoAd(activity, position.positionId, new BaiduAdListener());
        // 如果开发者需要进一步设置流量的售卖价格，可以通过 setBidFloor 设置流量售卖底价
        int bidFloor = 100;
        // The floor and the request parameters are both set on the new ad before ad.load starts
        // the request.
        ad.setBidFloor(bidFloor);
        ad.setRequestParameters(parameters);
        ad.load();
    }


    @Override
    protected String getKey() {
        return "com.baidu.mobads.sdk.api.FullScreenVideoAd";
    }

    @Override
    public void show(Activity activity, AdPosition position) {
        // Only a video that finished downloading is shown.
        if (ad != null && ad.isReady()) {
            ad.show();
        } else {
            listener.onVideoAdFailed(ErrorMessages.loadFailedMessage("Full Screen Video", "AD not ready now!"));
        }
    }

    @Override
    public int getEcpm() {
        // Parses the SDK's eCPM level string, and a null or empty level gives 0; for example a
        // level of "350" yields 350.
        String eCPMLevel = ad.getECPMLevel();
        return !TextUtils.isEmpty(eCPMLevel) ? Integer.parseInt(eCPMLevel) : 0;
    }

    @Override
    public void reportWin(int highestLossEcpm, int actualEcpm, String loseAdNet) {
        // Category 1 positions skip win reporting entirely. For the others, the map tells the SDK
        // the price it won at and which platform lost, stamped with the current time in seconds.
        if (getCategory() == 1) {
            return;
        }
        LinkedHashMap<String, Object> loseParams = new LinkedHashMap<>();
        loseParams.put("ecpm", actualEcpm);//竞胜价
        loseParams.put("adn", PlatformNames.PlatformCode.toPlatformCode(loseAdNet));//竞价失败平台
        loseParams.put("ad_time", System.currentTimeMillis() / 1000);//unix时间戳，秒
        loseParams.put("bid_t", 3);//固定填3
        BiddingListener winListener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> resultMap) {
                Logger.log("BaiduFullScreenVideoAd", "onBiddingResult-win: " + isSuccess + " msg信息：" + msg);
            }
        };
        ad.biddingSuccess(loseParams, winListener);
    }

    @Override
    public void reportLoss(AdResult winAdResult) {
        if (getCategory() == 1) {
            return;
        }
        LinkedHashMap<String, Object> loseParams = new LinkedHashMap<>();
        loseParams.put("ecpm", winAdResult.ecpm);//竞胜价
        loseParams.put("adn", PlatformNames.PlatformCode.toPlatformCode(winAdResult.platformName));//竞胜方平台
        loseParams.put("ad_time", System.currentTimeMillis() / 1000);//unix时间戳，秒
        loseParams.put("bid_t", 3);//固定填3
        // The reason is one of two fixed codes, chosen by whether this ad's own eCPM is below
        // zero; an empty level parses as 0 and so takes the second code.
        loseParams.put("reason", getEcpm() < 0 ? "900" : "203");
        BiddingListener lossListener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> resultMap) {
                Logger.log("BaiduFullScreenVideoAd", "onBiddingResult-loss: " + isSuccess + " msg信息：" + msg);
            }
        };
        ad.biddingFail(loseParams, lossListener);
    }

    /**
     * Download success and failure end the load, while show, click, close, completion and skip
     * forward playback events; onAdLoaded only logs, so a received ad whose video is not yet
     * downloaded is not reported as loaded.
     */
    class BaiduAdListener implements FullScreenVideoAd.FullScreenVideoAdListener {

        @Override
        public void onVideoDownloadSuccess() {
            Logger.log("BaiduFullScreenVideoAd", "onVideoDownloadSuccess, isReady=" + ad.isReady());
            // Load duration is measured from loadStartMillis, which the base class stamps just
            // before doLoad.
            long interval = System.currentTimeMillis() - loadStartMillis;
            AdStatReporter.reportRequestSuccessChannel6(position, interval, getEcpm());
            // Category 1 positions keep the eCPM configured on the position, and others use the
            // SDK's parsed level; the callback's later show and click reports carry this value.
            if (position.category == 1) {
                listener.setEcpm(position.ecpm);
            } else {
                listener.setEcpm(getEcpm());
            }
            listener.onVideoAdLoaded();
        }

        @Override
        public void onVideoDownloadFailed() {
            Logger.log("BaiduFullScreenVideoAd", "onVideoDownloadFailed");
            String message = ErrorMessages.loadFailedMessage("Reward Video", "视频缓存失败，请重新加载");
            Logger.log("BaiduFullScreenVideoAd", message);
            long loadTime = System.currentTimeMillis() - loadStartMillis;
            AdStatReporter.reportRequestErrorChannel6(position, loadTime, message);
            listener.onVideoAdFailed(message);
        }

        @Override
        public void playCompletion() {
            Logger.log("BaiduFullScreenVideoAd", "playCompletion");
            // A false argument marks a finished play and true, sent from onAdSkip, marks a skip;
            // the callback reports the two differently.
            listener.onVideoAdComplete(false);
        }

        @Override
        public void onAdShow() {
            Logger.log("BaiduFullScreenVideoAd", "onAdShow");
            listener.onVideoAdShow();
        }

        @Override
        public void onAdClick() {
            Logger.log("BaiduFullScreenVideoAd", "onAdClick");
            listener.onAdVideoBarClick();
        }

        @Override
        public void onAdClose(float playScale) {
            listener.onVideoAdClosed();
        }

        /**
         * A failure here sends no stat report, unlike onVideoDownloadFailed, and still clears the
         * loaded flag through the callback.
         */
        @Override
        public void onAdFailed(String reason) {
            String message = ErrorMessages.loadFailedMessage("Reward Video", reason);
            Logger.log("BaiduFullScreenVideoAd", message);
            listener.onVideoAdFailed(message);
        }

        @Override
        public void onAdSkip(float playScale) {
            Logger.log("BaiduFullScreenVideoAd", "onAdSkip: " + playScale);
            listener.onVideoAdComplete(true);
        }

        @Override
        public void onAdLoaded() {
            Logger.log("BaiduFullScreenVideoAd", "onAdLoaded");
        }

    }


}
