/*
 * Adapts the com.qq.e RewardVideoAD to the shared base. startLoad() creates and loads the ad with
 * this adapter as its listener, and the listener methods map SDK callbacks onto dispatcher events.
 * Loading counts as done in onVideoCached(), which reports the duration and eCPM. show() checks
 * for an ad that is missing or invalid, and reportWin() and reportLoss() send bidding notices for
 * positions whose category is not 1.
 */
package com.elvatix.adunion.rewardvideo;

import android.app.Activity;

import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GdtRewardVideoAdapter extends BaseRewardVideoAdapter implements RewardVideoADListener {

  /**
   * Rebuilt on each load; show(), getEcpm() and both bidding reports check it for null before use.
   */
  private RewardVideoAD gdtAd;

  @Override
  public void show(Activity activity, AdPosition adPosition) {
    // The first two checks fail through the dispatcher: one when no ad has been built yet, the
    // other when its material is not valid.
    if (gdtAd == null) {
      dispatcher.onVideoAdFailed(ErrorMessages.loadFailedMessage("Reward Video", "AD not ready now!"));
      return;
    }

    if (!gdtAd.isValid()) {
      dispatcher.onVideoAdFailed(ErrorMessages.loadFailedMessage("Reward Video", "广告素材未缓存成功！"));
      return;
    }

    // An ad that has already been shown is silently skipped, so a second show() fires no
    // callback.
    if (!gdtAd.hasShown()) {
      gdtAd.showAD(activity);
    }
  }

  @Override
  protected String getKey() {
    return "com.qq.e.ads.rewardvideo.RewardVideoAD";
  }

  @Override
  protected void startLoad() {
    loadGdtAd();
  }

  private void loadGdtAd() {
    Logger.log("GdtRewardVideoAd", "load unityId = " + adPosition.positionId);
    // The Activity itself, not its application context, is handed to the SDK.
    gdtAd = new RewardVideoAD(activity, adPosition.positionId, this);
    // User id and extra info go into server-side verification options only when user data is
    // present.
    if (userData != null) {
      ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
              .setCustomData(userData.getExtraInfo())
              .setUserId(userData.getUserId()).build();
      gdtAd.setServerSideVerificationOptions(options);
    }
    gdtAd.loadAD();
  }

  /**
   * No event is raised here; the dispatcher hears of the load from onVideoCached().
   */
  @Override
  public void onADLoad() {

  }

  @Override
  public void onVideoCached() {
    long duration = System.currentTimeMillis() - loadStartMillis;
    AdStatReporter.reportRequestSuccessChannel5(adPosition, duration, getEcpm());
    // Category 1 positions use the eCPM configured on the position, and other positions use the
    // SDK's value.
    if (adPosition.category == 1) {
      dispatcher.setEcpm(adPosition.ecpm);
    } else {
      dispatcher.setEcpm(getEcpm());
    }
    dispatcher.onVideoAdLoaded();
  }

  /**
   * The show event is raised on exposure instead, in onADExpose().
   */
  @Override
  public void onADShow() {
  }

  @Override
  public void onADExpose() {
    dispatcher.onVideoAdShow();
  }

  @Override
  public void onReward(Map<String, Object> adInfo) {
    // Stays empty when the SDK passes no info map; a map without a transId entry gives null.
    String transId = "";
    if (adInfo != null) {
      transId = (String) adInfo.get("transId");
    }
    Logger.log("GdtRewardVideoAd", "onReward " + transId);
    Map<String, Object> rewardInfo = new HashMap<>();
    rewardInfo.put("tran_id", transId);
    // Every reward callback counts as verified, and the transaction id is passed under tran_id.
    dispatcher.onRewardVerify(true, rewardInfo);
  }

  @Override
  public void onADClick() {
    dispatcher.onVideoAdClicked();
  }

  @Override
  public void onVideoComplete() {
    dispatcher.onVideoAdComplete();
  }

  @Override
  public void onADClose() {
    dispatcher.onVideoAdClosed();
  }

  @Override
  public void onError(AdError adError) {
    long duration = System.currentTimeMillis() - loadStartMillis;

    // A null error is passed on as "no ad filling", without a stat report.
    if (adError != null) {
      String error =
          ErrorMessages.loadFailedMessageWithCode("Reward Video", adError.getErrorCode(), adError.getErrorMsg());
      AdStatReporter.reportRequestErrorChannel5(adPosition, duration, error);
      Logger.log("GdtRewardVideoAd", error);
      dispatcher.onVideoAdFailed(error);
    } else {
      dispatcher.onVideoAdFailed("no ad filling");
    }
  }

  @Override
  public int getEcpm() {
    // Returns 0 before any load, so calling it on a fresh adapter does not throw.
    if (gdtAd == null) {
      return 0;
    }
    return gdtAd.getECPM();
  }

  @Override
  public void reportWin(int price, int second, String platformName) {
    if (getCategory() == 1) {
      return;
    }

    if (gdtAd == null) {
      return;
    }
    Map<String, Object> map = new HashMap<>();
    // price is sent as the expected cost and second as the highest losing price.
    map.put("expectCostPrice", price);
    map.put("highestLossPrice", second);
    gdtAd.sendWinNotification(map);
  }

  @Override
  public void reportLoss(AdResult adResult) {
    if (getCategory() == 1) {
      return;
    }

    if (gdtAd == null) {
      return;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("winPrice", adResult.ecpm);
    // The loss reason depends on this ad's own eCPM: above 0 sends 1, otherwise 2, so an eCPM of 0
    // sends 2.
    if (getEcpm() >  0) {
      map.put("lossReason", 1);
    } else {
      map.put("lossReason", 2);
    }
    map.put("adnId", 2);
    gdtAd.sendLossNotification(map);
  }
}
