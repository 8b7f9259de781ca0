/*
 * Loads one reward video through the network's load manager, keeps the first ad it returns, and
 * relays that ad's playback events to dispatcher. startLoad calls requestAd, which builds a scene
 * from the position id, orientation and optional user data. On load, notifyAdLoaded attaches the
 * interaction listener, reports the request stat, sets the ecpm on dispatcher and sends the loaded
 * event. The stored ad is shared state: show plays it only while isAdEnable holds, and getEcpm,
 * reportWin and reportLoss read it or feed bid results back to it, except that category 1
 * positions skip both bid calls.
 */
package com.elvatix.adunion.rewardvideo;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.platform.PlatformNames.PlatformName;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsRewardVideoAdapter extends BaseRewardVideoAdapter {
    /**
     * Holds the ad from the latest successful load. It is null until one arrives and is cleared by
     * each new request.
     */
    private KsRewardVideoAd rewardVideoAd;

    @Override
    protected String getKey() {
        // The key is the fully qualified name of the SDK reward ad class, given as a string.
        return "com.kwad.sdk.api.KsRewardVideoAd";
    }

    @Override
    protected void startLoad() {
        requestAd();
    }

    private void requestAd() {
        Logger.log("KsRewardVideoAd", "load unityId = " + adPosition.positionId);
        // Cleared first so that show, getEcpm and the bid calls see no ad while a new request
        // is pending.
        this.rewardVideoAd = null;
        // positionId must parse as a decimal long, or Long.parseLong throws before any listener
        // exists, so dispatcher hears nothing.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(adPosition.positionId)).screenOrientation(orientation);
        Logger.log("KsRewardVideoAd", "load userData = " + userData);
        // User data is attached only when present, as reward callback extra data under the keys
        // thirdUserId and extraData.
        if (userData != null) {
            Logger.log("KsRewardVideoAd", "load userData userId = " + userData.getUserId());
            Logger.log("KsRewardVideoAd", "load userData extraInfo = " + userData.getExtraInfo());
            Map<String, String> data = new HashMap<>();
            data.put("thirdUserId", userData.getUserId());
            data.put("extraData", userData.getExtraInfo());
            builder.rewardCallbackExtraData(data);
        }
        KsScene scene = builder.build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Elapsed milliseconds since the load began. For example, a start of 1000 and a
                // now of 1450 give 450.
                long useTime = System.currentTimeMillis() - loadStartMillis;
                String errMessage = ErrorMessages.loadFailedMessageWithCode("Reward Video", errCode, errMsg);
                AdStatReporter.reportRequestErrorChannel5(adPosition, useTime, errMessage);
                dispatcher.onVideoAdFailed(errMessage);
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> result) {
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // Only the first element is kept. A null or empty list leaves rewardVideoAd null
                // and sends dispatcher no event.
                if (list != null && list.size() > 0) {
                    rewardVideoAd = list.get(0);
                    notifyAdLoaded();
                }
            }
        });
    }

    private void notifyAdLoaded() {
        // An ad that is not enabled gets no listener, stat or loaded event.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable()) {
            return;
        }
        // The listener is set before the loaded event goes out, so every event from a later show
        // reaches dispatcher.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                dispatcher.onVideoAdClicked();
            }

            @Override
            public void onPageDismiss() {
                dispatcher.onVideoAdClosed();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // The extra int becomes the message text. For example, code 5 and extra 12 give a
                // message built from code 5 and the text "12".
                String message = String.valueOf(extra);
                String errMessage = ErrorMessages.loadFailedMessageWithCode("Reward Video", code, message);
                dispatcher.onVideoAdFailed(errMessage);
            }

            @Override
            public void onVideoPlayEnd() {
                dispatcher.onVideoAdComplete();
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
            }

            @Override
            public void onVideoPlayStart() {
                dispatcher.onVideoAdShow();
            }

            @Override
            public void onRewardVerify() {
                // do nothing
            }

            @Override
            public void onRewardVerify(Map<String, Object> maps) {
                Object isFraud = maps.get("IS_FRAUD");
                Object isFraudErrorCode = maps.get("IS_FRAUD_ERROR_CODE");
                StringBuilder builder = new StringBuilder();
                builder.append("extraMap = {");
                builder.append("IS_FRAUD:").append(isFraud).append(",");
                builder.append("IS_FRAUD_ERROR_CODE:").append(isFraudErrorCode);
                builder.append("}");
                Logger.log("KsRewardVideoAd", "onRewardVerify " + builder.toString());
                boolean verify;
                // A missing IS_FRAUD counts as verified; otherwise a view is verified when it is not
                // fraud. A non-Boolean value throws ClassCastException.
                if (isFraud == null) {
                    verify = true;
                } else {
                    verify = !(boolean) isFraud;
                }
                // The map passed on is always empty, so the fraud fields appear only in the log.
                dispatcher.onRewardVerify(verify, new HashMap<String, Object>());
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                // do nothing
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                // do nothing
            }
        });
        long useTime = System.currentTimeMillis() - loadStartMillis;
        // The success stat carries getEcpm, which at this point reads the ad just stored.
        AdStatReporter.reportRequestSuccessChannel5(adPosition, useTime, getEcpm());
        // Category 1 uses the configured adPosition.ecpm in place of the ad's own price. For
        // example, category 1 with ecpm 300 sets 300 whatever getECPM returns.
        if (adPosition.category == 1) {
            dispatcher.setEcpm(adPosition.ecpm);
        } else {
            dispatcher.setEcpm(getEcpm());
        }
        dispatcher.onVideoAdLoaded();
    }

    private KsVideoPlayConfig buildPlayConfig() {
        // Only orientation 2 builds a landscape config. Every other value passes null to
        // showRewardVideoAd.
        if (orientation == 2) {
            // 横屏播放
            return new KsVideoPlayConfig.Builder().showLandscape(true).build();
        }
        // 其他方向不指定播放配置
        return null;
    }

    @Override
    public void show(Activity activity, AdPosition adPosition) {
        // Showing needs both a stored ad and isAdEnable. Otherwise the failure goes to dispatcher
        // and nothing is shown.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.showRewardVideoAd(activity, buildPlayConfig());
        } else {
            dispatcher.onVideoAdFailed("AD not ready now!");
        }
    }

    @Override
    public int getEcpm() {
        // With no ad, the price is 0. This also covers the time after requestAd clears the field.
        if (rewardVideoAd == null) {
            return 0;
        }
        return rewardVideoAd.getECPM();
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
        // Category 1 positions take no part in bid reporting, so the ad is not told of the win.
        if (getCategory() == 1) {
            return;
        }
        if (rewardVideoAd == null) {
            return;
        }
        rewardVideoAd.setBidEcpm(price, second);
    }

    @Override
    public void reportLoss(AdResult winResult) {
        if (getCategory() == 1) {
            return;
        }
        if (rewardVideoAd == null) {
            return;
        }
        // Result 2 is sent when this ad had a positive ecpm and 3 otherwise. The reason carries
        // the winner's ecpm, adnType 2 and the winner's platform name mapped by toPlatformName.
        int result = getEcpm() > 0 ? 2 : 3;
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = winResult.ecpm;
        reason.adnType = 2;
        reason.adnName = PlatformName.toPlatformName(winResult.platformName);
        rewardVideoAd.reportAdExposureFailed(result, reason);
    }
}
