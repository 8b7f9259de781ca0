/*
 * Loads a reward video with a new WMRewardAd on each startLoad and relays its listener callbacks
 * to dispatcher. startLoad builds a request from the position id, the SDK user id and an options
 * map. It attaches the listener and then calls loadAd, so callbacks come back through the
 * listener. Load success reports the request stat, sets the ecpm and sends the loaded event. show
 * plays the ad only once isReady holds. getEcpm is always 0 and the bid reports do nothing, so a
 * non-category-1 position gets an ecpm of 0.
 */
package com.elvatix.adunion.rewardvideo;

import android.app.Activity;

import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.Map;

public class WindmillRewardVideoAdapter extends BaseRewardVideoAdapter {
    /**
     * Replaced on every startLoad, and any earlier instance is dropped. Is null until the first
     * load.
     */
    private WMRewardAd rewardAd;

    @Override
    protected String getKey() {
        return "com.velrilio.sdk.reward.WMRewardAd";
    }

    @Override
    public int getEcpm() {
        return 0;
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
    }

    @Override
    public void reportLoss(AdResult winResult) {
    }

    @Override
    public void show(Activity activity, AdPosition adPosition) {
        // A missing ad and an ad that is not ready give the same failure message.
        if (rewardAd == null || !rewardAd.isReady()) {
            dispatcher.onVideoAdFailed(ErrorMessages.loadFailedMessage("Reward Video", "AD not ready now!"));
            return;
        }
        // No show options are passed.
        rewardAd.show(activity, null);
    }

    @Override
    protected void startLoad() {
        Map<String, Object> options = new HashMap<>();
        // The user id goes into both the options under user_id, as a string, and the request
        // itself.
        options.put("user_id", String.valueOf(AdUnionSdk.getUid()));
        Logger.log("TobidRewardVideoAd", "unitId: " + adPosition.auPositionId);
        WMRewardAdRequest request = new WMRewardAdRequest(adPosition.positionId, AdUnionSdk.getUid(), options);
        // The ad is built from the activity field present at load time.
        rewardAd = new WMRewardAd(activity, request);

        // The listener is attached before loadAd, so the load callbacks have somewhere to go.
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                Logger.log("TobidRewardVideoAd", "------onVideoAdLoadSuccess------" + placementId);
                long useTime = System.currentTimeMillis() - loadStartMillis;
                // getEcpm is 0 here, so the success stat carries 0.
                AdStatReporter.reportRequestSuccessChannel5(adPosition, useTime, getEcpm());
                // Category 1 takes the configured adPosition.ecpm, and every other category takes
                // 0.
                if (adPosition.category == 1) {
                    dispatcher.setEcpm(adPosition.ecpm);
                } else {
                    dispatcher.setEcpm(getEcpm());
                }
                dispatcher.onVideoAdLoaded();
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                Logger.log("TobidRewardVideoAd", "------onVideoAdPlayEnd------" + adInfo.getPlacementId());
                dispatcher.onVideoAdComplete();
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Logger.log("TobidRewardVideoAd", "------onVideoAdPlayStart------" + adInfo.getPlacementId());
                dispatcher.onVideoAdShow();
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                Logger.log("TobidRewardVideoAd", "------onVideoAdClicked------" + adInfo.getPlacementId());
                dispatcher.onVideoAdClicked();
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                Logger.log("TobidRewardVideoAd", "------onVideoAdClosed------" + adInfo.getPlacementId());
                dispatcher.onVideoAdClosed();
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                Logger.log("TobidRewardVideoAd", "------onVideoRewarded------" + rewardInfo.toString() + ":" + adInfo.getPlacementId());
                // The reward is dispatched as verified only when the network verified it, with an
                // empty map.
                dispatcher.onRewardVerify(rewardInfo.isReward(), new HashMap<String, Object>());
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                Logger.log("TobidRewardVideoAd", "------onVideoAdLoadError------" + error.toString() + ":" + placementId);
                // The message combines the SDK error code and its text.
                String errMessage = ErrorMessages.loadFailedMessageWithCode("Reward Video", error.getErrorCode(), error.getMessage());
                long useTime = System.currentTimeMillis() - loadStartMillis;
                AdStatReporter.reportRequestErrorChannel5(adPosition, useTime, errMessage);
                dispatcher.onVideoAdFailed(errMessage);
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                Logger.log("TobidRewardVideoAd", "------onVideoAdPlayError------" + error.toString() + ":" + placementId);
                String errMessage = ErrorMessages.loadFailedMessageWithCode("Reward Video", error.getErrorCode(), error.getMessage());
                // A play error uses the same request-error stat and failed event as a load error.
                // Its useTime still counts from the load start, so it includes the time until
                // playback.
                long useTime = System.currentTimeMillis() - loadStartMillis;
                AdStatReporter.reportRequestErrorChannel5(adPosition, useTime, errMessage);
                dispatcher.onVideoAdFailed(errMessage);
            }
        });
        rewardAd.loadAd();
    }
}
