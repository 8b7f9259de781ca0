/*
 * Loads and shows a reward video through the com.bytedance open ad SDK and its mediation slot.
 * startLoad() creates a TTAdNative from the current Activity and requests an ad slot built from
 * the Activity's orientation and the user data. The load listener keeps the returned
 * TTRewardVideoAd, attaches playback callbacks that map onto the dispatcher, and marks the load
 * done when the video is cached. getEcpm() always returns 0 and the bidding reports do nothing, so
 * only category 1 positions can give the dispatcher an eCPM other than 0.
 */
package com.elvatix.adunion.rewardvideo;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class GroMoreRewardVideoAdapter extends BaseRewardVideoAdapter {

  /**
   * Set in onRewardVideoAdLoad; while it is still null, show() fails through the dispatcher.
   */
  private TTRewardVideoAd groMoreAd;
  /**
   * Created fresh on each startLoad() from the current Activity.
   */
  private TTAdNative adNative = null;

  @Override
    protected String getKey() {
        return "com.bytedance.sdk.openadsdk.TTAdNative";
    }

  /**
   * Always 0, so the success report sends 0, and so does the dispatcher eCPM outside category 1.
   */
  @Override
  public int getEcpm() {
    return 0;
  }

  /**
   * Wins and losses are not forwarded to the SDK for this adapter.
   */
  @Override
  public void reportWin(int price, int second, String platformName) {

  }

  @Override
  public void reportLoss(AdResult adResult) {

  }

  @Override
  public void show(Activity activity, AdPosition adPosition) {
    if (groMoreAd != null) {
      groMoreAd.showRewardVideoAd(activity);
    } else {
      dispatcher.onVideoAdFailed(ErrorMessages.loadFailedMessage("Reward Video",  "AD not ready now!"));
    }
  }

  @Override
  protected void startLoad() {
    adNative = TTAdSdk.getAdManager().createAdNative(activity);
    AdPosition position = adPosition;
    requestRewardVideo(position);
  }

  private void requestRewardVideo(final AdPosition position) {
    Logger.log("GroMoreRewardVideoAd", "load unityId = " + position.positionId);
    Logger.log("GroMoreRewardVideoAd", "load userData = " + userData);
    // 竖屏请求 1，否则 2
    boolean isScreenPortrait = activity.getRequestedOrientation() == 1;
    // Without user data, the user id and the gromoreExtra value are empty strings rather than
    // null.
    AdSlot adSlot =
        new AdSlot.Builder()
            .setOrientation(isScreenPortrait ? 1 : 2)
            .setCodeId(position.positionId)
            .setUserID(userData != null ? userData.getUserId() : "")
            .setMediationAdSlot(new MediationAdSlot.Builder()
                    .setExtraObject("gromoreExtra", userData != null ? userData.getExtraInfo() : "")
                    .build())
            .build();

    adNative.loadRewardVideoAd(
        adSlot,
        new TTAdNative.RewardVideoAdListener() {
          // A request error carries the SDK code and message, is reported with the time since
          // loadStartMillis, and is then passed to the dispatcher.
          @Override
          public void onError(int code, String message) {
            long duration = System.currentTimeMillis() - loadStartMillis;
            String msg = ErrorMessages.loadFailedMessageWithCode("Reward Video", code, message);
            AdStatReporter.reportRequestErrorChannel5(position, duration, msg);
            Logger.log("GroMoreRewardVideoAd", msg);
            dispatcher.onVideoAdFailed(msg);
          }

          // Only the overload that receives the ad does any work.
          @Override
          public void onRewardVideoCached() {

          }

          // Marks the load complete; show() plays the instance stored by onRewardVideoAdLoad, not
          // the argument passed here.
          @Override
          public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
            long duration = System.currentTimeMillis() - loadStartMillis;
            AdStatReporter.reportRequestSuccessChannel5(position, duration, getEcpm());
            if (position.category == 1) {
              dispatcher.setEcpm(position.ecpm);
            } else {
              dispatcher.setEcpm(getEcpm());
            }
            dispatcher.onVideoAdLoaded();
          }

          // Stores the ad and attaches the playback callbacks that feed the dispatcher once the ad
          // is shown.
          @Override
          public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            groMoreAd = ad;
            groMoreAd.setRewardAdInteractionListener(
                new TTRewardVideoAd.RewardAdInteractionListener() {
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

                  // A playback error uses the same failure event as a load error.
                  @Override
                  public void onVideoError() {
                    String error = ErrorMessages.loadFailedMessage("Reward Video", "Video Error");
                    Logger.log("GroMoreRewardVideoAd", error);
                    dispatcher.onVideoAdFailed(error);
                  }

                  // Rewards are reported from onRewardArrived instead.
                  @Override
                  public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                  }

                  @Override
                  public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    // The map stays empty unless the reward was verified server-side; in that case
                    // only transId is kept, under tran_id, and the other fields are only logged.
                    // extraInfo must not be null.
                    Map<String, Object> rewardInfo = new HashMap<>();
                    if (extraInfo.getBoolean("isGroMoreServerSideVerify")) {
                      if (Integer.valueOf(extraInfo.getInt("reason")) != null) {
                        Logger.log("GroMoreRewardVideoAd",
                                "onRewardArrived，开发者服务器回传的reason，开发者不传时为空");
                      }
                      Integer errorCode = (Integer) extraInfo.get("errorCode");
                      if (errorCode != null) {
                        String errorMsg = (String) extraInfo.get("errorMsg");
                        Logger.log("GroMoreRewardVideoAd",
                                "onRewardArrived, GroMore 服务端验证异常时的错误信息，未发生异常时为0或20000：" + "errorCode:" + errorCode + ", errMsg: " + errorMsg);
                      }
                      Logger.log("GroMoreRewardVideoAd",
                              "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，" + "extra:" + (String) extraInfo.get("gromoreExtra"));
                      String transId = (String) extraInfo.get("transId");
                      Logger.log("GroMoreRewardVideoAd",
                              "rewardItem, GroMore 服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);
                              rewardInfo.put("tran_id", transId);
                    }
                    // The SDK's validity flag is passed through as it is, so an invalid reward
                    // still reaches the dispatcher, with false.
                    dispatcher.onRewardVerify(isRewardValid, rewardInfo);
                  }

                  // Skips raise no dispatcher event.
                  @Override
                  public void onSkippedVideo() {

                  }
                });
          }
        });
  }
}
