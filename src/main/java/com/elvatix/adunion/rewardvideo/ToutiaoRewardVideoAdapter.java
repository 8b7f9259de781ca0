/*
 * Loads a reward video through an ad native created from the current activity and relays the
 * stored ad's events to dispatcher. startLoad creates a new ad native and loads a slot built from
 * the position id and optional user data. onRewardVideoAdLoad stores the ad and attaches its
 * interaction listener, and onRewardVideoCached with an ad then reports the request stat and sends
 * the loaded event. getEcpm always returns 0 and both bid reports do nothing. So the ecpm set on
 * dispatcher is adPosition.ecpm for category 1 and 0 otherwise.
 */
package com.elvatix.adunion.rewardvideo;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

import java.util.HashMap;

public class ToutiaoRewardVideoAdapter extends BaseRewardVideoAdapter {

    /**
     * Set in onRewardVideoAdLoad and never cleared here. Both show and the listener depend on it.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Is replaced on every startLoad, using the activity field present at that time.
     */
    private TTAdNative adNative = null;

    @Override
    protected String getKey() {
        return "com.bytedance.sdk.openadsdk.TTAdManager";
    }

    @Override
    protected void startLoad() {
        initAdNative();
    }

    private void initAdNative() {
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        loadRewardVideo(adPosition);
    }

    private void loadRewardVideo(final AdPosition adPosition) {
        Logger.log("TouTiaoRewardVideoAd", "load unityId = " + adPosition.positionId);
        AdSlot.Builder builder = new AdSlot.Builder();
        // The express view size is fixed at 500 by 500, and the image size at 1080 by 1920.
        builder.setCodeId(adPosition.positionId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920);
        // User id and media extra are set only when userData exists.
        if (userData != null) {
            builder.setUserID(userData.getUserId());
            builder.setMediaExtra(userData.getExtraInfo());
        }
        AdSlot adSlot = builder.build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                long useTime = System.currentTimeMillis() - loadStartMillis;
                String errMessage = ErrorMessages.loadFailedMessageWithCode("Reward Video", errCode, errMsg);
                AdStatReporter.reportRequestErrorChannel5(adPosition, useTime, errMessage);
                Logger.log("TouTiaoRewardVideoAd", errMessage);
                dispatcher.onVideoAdFailed(errMessage);
            }

            @Override
            public void onRewardVideoCached() {
                // do nothing
            }

            // The loaded event and success stat are sent here, not from onRewardVideoAdLoad. The
            // ad argument is unused; show() shows the ad stored in onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                long useTime = System.currentTimeMillis() - loadStartMillis;
                // getEcpm is always 0 here, so the success stat carries 0.
                AdStatReporter.reportRequestSuccessChannel5(adPosition, useTime, getEcpm());
                // Category 1 takes the configured adPosition.ecpm. Every other category takes
                // getEcpm, which is 0.
                if (adPosition.category == 1) {
                    dispatcher.setEcpm(adPosition.ecpm);
                } else {
                    dispatcher.setEcpm(getEcpm());
                }
                dispatcher.onVideoAdLoaded();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad stored here is the one show() shows. Its interaction listener is
                // attached before any show, so show-time events reach dispatcher.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        dispatcher.onVideoAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        dispatcher.onVideoAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        dispatcher.onVideoAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        dispatcher.onVideoAdComplete();
                    }

                    @Override
                    public void onVideoError() {
                        // This error has no code, so the message is built with the fixed text
                        // "Video Error".
                        String errMessage = ErrorMessages.loadFailedMessage("Reward Video", "Video Error");
                        Logger.log("TouTiaoRewardVideoAd", errMessage);
                        dispatcher.onVideoAdFailed(errMessage);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // do nothing
                    }

                    @Override
                    public void onRewardArrived(boolean isVerify, int rewardType, Bundle extraInfo) {
                        // rewardType and extraInfo are not passed on. Only isVerify goes to
                        // dispatcher, with an empty map.
                        HashMap<String, Object> map = new HashMap<>();
                        dispatcher.onRewardVerify(isVerify, map);
                    }

                    @Override
                    public void onSkippedVideo() {
                        // do nothing
                    }
                });
            }
        });
    }

    @Override
    public void show(Activity activity, AdPosition adPosition) {
        // Only a null check guards showing. An ad already stored is shown again without checking
        // whether it is still valid.
        if (rewardVideoAd == null) {
            dispatcher.onVideoAdFailed(ErrorMessages.loadFailedMessage("Reward Video", "AD not ready now!"));
            return;
        }
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public int getEcpm() {
        // Always 0, whatever was loaded.
        return 0;
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
    }

    @Override
    public void reportLoss(AdResult winResult) {
    }
}
