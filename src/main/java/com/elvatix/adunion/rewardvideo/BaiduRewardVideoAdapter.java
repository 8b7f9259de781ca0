/*
 * Wraps the com.baidu.mobads reward video SDK behind the shared adapter base. The base calls
 * startLoad(), which builds and loads a RewardVideoAd, and an inner listener turns SDK callbacks
 * into dispatcher events. An ad counts as loaded only once its video material is cached; at that
 * point the load time and eCPM are reported and the dispatcher's eCPM is set. reportWin() and
 * reportLoss() forward bidding outcomes to the SDK for positions whose category is not 1, and
 * show() plays the ad or fails through the dispatcher.
 */
package com.elvatix.adunion.rewardvideo;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.platform.PlatformNames;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BaiduRewardVideoAdapter extends BaseRewardVideoAdapter {

  /**
   * Rebuilt on each load, and getEcpm(), show() and both bidding reports act on the last instance
   * built; getEcpm() and the reports need it to exist already.
   */
  private RewardVideoAd baiduAd;

  /**
   * Class name that the base checks with SdkChecker before loading, so a missing SDK fails the
   * load through the dispatcher.
   */
  @Override protected String getKey() {
    return "com.baidu.mobads.sdk.api.RewardVideoAd";
  }

  @Override
  protected void startLoad() {
    loadBaiduAd();
  }

  private void loadBaiduAd() {

    // Uses the application context rather than the Activity, and gives each load its own listener
    // instance.
    baiduAd =
        new RewardVideoAd(
            activity.getApplicationContext(), adPosition.positionId, new BaiduRewardVideoListener());
    baiduAd.setDownloadAppConfirmPolicy(3);

    // Without user data, no user id or extra info is sent.
    if (userData != null) {
      baiduAd.setUserId(userData.getUserId());
      baiduAd.setExtraInfo(userData.getExtraInfo());
    }

    // 自定义扩展参数
    RequestParameters requestParameters =
        new RequestParameters
            .Builder()
            .addCustExt("sex", "1")
            .addCustExt("page_title", "测试书名")
            .build();

    baiduAd.setRequestParameters(requestParameters);
    baiduAd.load();
  }

  @Override
  public int getEcpm() {
    // The SDK gives the eCPM level as a string: null or empty yields 0, "35" yields 35, and a
    // non-numeric value makes parseInt throw NumberFormatException.
    String ecpmLevel = baiduAd.getECPMLevel();
    if (!TextUtils.isEmpty(ecpmLevel)) {
      return Integer.parseInt(ecpmLevel);
    }
    return 0;
  }

  @Override
  public void reportWin(int price, int second, String platformName) {
    // Positions of category 1 take no part in bidding reports, so nothing is sent for them.
    if (getCategory() == 1) {
      return;
    }

    LinkedHashMap<String, Object> extra = new LinkedHashMap<>();
    // The ecpm sent is the second price passed in, not this ad's own price; ad_time is in whole
    // seconds.
    extra.put("ecpm", second);
    extra.put("adn", PlatformNames.PlatformCode.toPlatformCode(platformName));
    extra.put("ad_time", System.currentTimeMillis() / 1000);
    extra.put("bid_t", 3);
    BiddingListener biddingListener =
        new BiddingListener() {
          @Override
          public void onBiddingResult(boolean success, String code, HashMap<String, Object> extra) {
            Logger.log("BaiduRewardVideo", "onBiddingResult-win: " + success + " msg信息：" + code);
          }
        };
    baiduAd.biddingSuccess(extra, biddingListener);
  }

  @Override
  public void reportLoss(AdResult adResult) {
    if (getCategory() == 1) {
      return;
    }

    LinkedHashMap<String, Object> extra = new LinkedHashMap<>();
    // On a loss, ecpm carries the winning result's price.
    extra.put("ecpm", adResult.ecpm);
    extra.put("adn", PlatformNames.PlatformCode.toPlatformCode(adResult.platformName));
    extra.put("ad_time", System.currentTimeMillis() / 1000);
    extra.put("bid_t", 3);

    // The reason depends on this ad's own eCPM: a level that parses as negative sends "900", and
    // anything else, including the 0 returned for an empty level, sends "203".
    if (getEcpm() < 0) {
      extra.put("reason", "900");
    } else {
      extra.put("reason", "203");
    }

    BiddingListener biddingListener =
        new BiddingListener() {
          @Override
          public void onBiddingResult(boolean success, String code, HashMap<String, Object> extra) {
            Logger.log("BaiduRewardVideo", "onBiddingResult-loss: " + success + " msg信息：" + code);
          }
        };
    baiduAd.biddingFail(extra, biddingListener);
  }

  @Override
  public void show(Activity activity, AdPosition adPosition) {
    // Both arguments are ignored; the instance from the last load is shown.
    if (baiduAd != null) {
      baiduAd.show();
    } else {
      dispatcher.onVideoAdFailed(ErrorMessages.loadFailedMessage("Reward Video", "AD not ready now!"));
    }
  }

  class BaiduRewardVideoListener implements RewardVideoAd.RewardVideoAdListener {
    /**
     * Cached material is the signal that loading is complete: the time since loadStartMillis and
     * the eCPM are reported, then the dispatcher is told the ad loaded, which is what lets the
     * waterfall collect this adapter.
     */
    @Override
    public void onVideoDownloadSuccess() {
      // 视频物料缓存成功
      long duration = System.currentTimeMillis() - loadStartMillis;
      AdStatReporter.reportRequestSuccessChannel5(
          adPosition, duration, getEcpm());
      Logger.log("BaiduRewardVideo", "onVideoDownloadSuccess,isReady=" + baiduAd.isReady());
      // Category 1 positions use the eCPM configured on the position, and other positions use the
      // level from the SDK.
      if (adPosition.category == 1) {
        dispatcher.setEcpm(adPosition.ecpm);
      } else {
        dispatcher.setEcpm(getEcpm());
      }
      dispatcher.onVideoAdLoaded();
    }

    @Override
    public void onVideoDownloadFailed() {
      Logger.log("BaiduRewardVideo", "onVideoDownloadFailed");
      // A cache failure is reported like a request failure, with its duration, and then passed to
      // the dispatcher.
      String msg = ErrorMessages.loadFailedMessage("Reward Video", "视频缓存失败，请重新加载");
      long duration = System.currentTimeMillis() - loadStartMillis;
      AdStatReporter.reportRequestErrorChannel5(adPosition, duration, msg);
      Logger.log("BaiduRewardVideo", msg);
      dispatcher.onVideoAdFailed(msg);
    }

    @Override
    public void playCompletion() {
      Logger.log("BaiduRewardVideo", "playCompletion");
      dispatcher.onVideoAdComplete();
    }

    /**
     * The SDK supplies no reward details here, so the verdict goes out with an empty map.
     */
    @Override
    public void onRewardVerify(boolean rewarded) {
      Logger.log("BaiduRewardVideo", "onRewardVerify: " + rewarded);
      dispatcher.onRewardVerify(rewarded, new HashMap<String, Object>());
    }

    /**
     * Skips are only logged and raise no dispatcher event.
     */
    @Override
    public void onAdSkip(float percentage) {
      Logger.log("BaiduRewardVideo", "onSkip: " + percentage);
    }

    /**
     * No dispatcher event is raised here; the load is signalled from onVideoDownloadSuccess().
     */
    @Override
    public void onAdLoaded() {
      // 广告请求成功，等待物料缓存
      Logger.log("BaiduRewardVideo", "onAdLoaded, 广告请求成功，等待物料缓存");
    }

    @Override
    public void onAdShow() {
      Logger.log("BaiduRewardVideo", "onAdShow");
      dispatcher.onVideoAdShow();
    }

    @Override
    public void onAdClick() {
      Logger.log("BaiduRewardVideo", "onAdClick");
      dispatcher.onVideoAdClicked();
    }

    @Override
    public void onAdClose(float playScale) {
      Logger.log("BaiduRewardVideo", "onAdClose" + playScale);
      dispatcher.onVideoAdClosed();
    }

    /**
     * Request failures take the same path as cache failures: the error is reported with the time
     * since loadStartMillis and then passed to the dispatcher.
     */
    @Override
    public void onAdFailed(String reason) {
      long duration = System.currentTimeMillis() - loadStartMillis;
      String msg = ErrorMessages.loadFailedMessage("Reward Video", reason);
      AdStatReporter.reportRequestErrorChannel5(adPosition, duration, msg);
      Logger.log("BaiduRewardVideo", msg);
      dispatcher.onVideoAdFailed(msg);
    }
  }
}
