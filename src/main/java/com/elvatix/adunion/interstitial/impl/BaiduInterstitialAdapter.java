/*
 * Loads and shows an interstitial through the Baidu SDK's ExpressInterstitialAd, using the flow
 * inherited from BaseInterstitialAdapter. startLoad builds one SDK listener that turns SDK events
 * into calls on the shared dispatcher. A load counts as successful only when the ad is cached, not
 * when onADLoaded fires. Request time for stats is measured from lastTimeMillis, which the base
 * class sets just before startLoad. Win and loss notices go back to the SDK through biddingSuccess
 * and biddingFail, and are skipped for category 1 positions.
 */
package com.elvatix.adunion.interstitial.impl;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.platform.PlatformNames;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BaiduInterstitialAdapter extends BaseInterstitialAdapter {

  /**
   * Created anew on each request; show, getEcpm and the bidding reports all act on the latest
   * instance.
   */
  private ExpressInterstitialAd expressAd;

  private ExpressInterstitialListener listener;

  @Override
  protected void startLoad() {
    requestAd();
  }

  private void requestAd() {
    Logger.debug("BaiduInterstitial", "load unityId = " + position.positionId);

    // Kept in a field and handed to the SDK below; every branch forwards to the shared dispatcher,
    // so isReady follows these events.
    listener = new ExpressInterstitialListener() {

      // Only logs: success is reported from onAdCacheSuccess, after the creative is cached.
      @Override
      public void onADLoaded() {
        Logger.info("BaiduInterstitial", "onADLoaded");
      }

      @Override
      public void onAdClick() {
        Logger.info("BaiduInterstitial", "onAdClick");
        callback.onInterstitialClicked();
      }

      @Override
      public void onAdClose() {
        Logger.info("BaiduInterstitial", "onAdClose");
        callback.onInterstitialClosed();
      }

      @Override
      public void onAdFailed(int errorCode, String message) {
        String errorMsg = ErrorMessages
            .loadFailedMessageWithCode("Interstitial", errorCode, message);
        Logger.debug("BaiduInterstitial", errorMsg);
        // Elapsed time since channel init succeeded; for example, init at 1000 ms and failure at
        // 1450 ms gives 450 ms.
        long requestTime = System.currentTimeMillis() - lastTimeMillis;
        AdStatReporter.reportRequestErrorChannel3(position, requestTime, errorMsg);
        callback.onInterstitialLoadFailed(errorMsg);
      }

      // Treated the same as onAdFailed: one stat error report and one load failure.
      @Override
      public void onNoAd(int errorCode, String message) {
        String errorMsg = ErrorMessages
            .loadFailedMessageWithCode("Interstitial", errorCode, message);
        Logger.debug("BaiduInterstitial", errorMsg);
        long requestTime = System.currentTimeMillis() - lastTimeMillis;
        AdStatReporter.reportRequestErrorChannel3(position, requestTime, errorMsg);
        callback.onInterstitialLoadFailed(errorMsg);
      }

      @Override
      public void onADExposed() {
        Logger.info("BaiduInterstitial", "onADExposed");
        callback.onInterstitialShow();
      }

      @Override
      public void onADExposureFailed() {
        Logger.info("BaiduInterstitial", "onADExposureFailed");
      }

      // For category 1 the dispatcher gets the position's configured ecpm; any other category gets
      // the SDK's level from getEcpm(). The stat report uses getEcpm() in both cases.
      @Override
      public void onAdCacheSuccess() {
        Logger.info("BaiduInterstitial", "onAdCacheSuccess");
        long requestTime = System.currentTimeMillis() - lastTimeMillis;
        AdStatReporter.reportRequestSuccessChannel3(position, requestTime, getEcpm());
        if(position.category==1){
            callback.setEcpm(position.ecpm);
        } else{
            callback.setEcpm(getEcpm());
        }
        callback.onInterstitialLoaded();
      }

      @Override
      public void onAdCacheFailed() {
        Logger.info("BaiduInterstitial", "onAdCacheFailed");
          String errorMsg = ErrorMessages
                  .loadFailedMessage("Interstitial", "onAdCacheFailed");
          Logger.debug("BaiduInterstitial", errorMsg);
          long requestTime = System.currentTimeMillis() - lastTimeMillis;
          AdStatReporter.reportRequestErrorChannel3(position, requestTime, errorMsg);
        callback.onInterstitialLoadFailed(errorMsg);
      }

      // Also forwarded to the dispatcher as a close, which clears its loaded flag.
      @Override
      public void onLpClosed() {
        Logger.info("BaiduInterstitial", "onLpClosed");
        callback.onInterstitialClosed();
      }
    };

    // Built from the application context; the activity is only needed later in show().
    expressAd = new ExpressInterstitialAd(activity.getApplicationContext(), position.positionId);
    expressAd.setLoadListener(listener);
    expressAd.setBidFloor(100);
    expressAd.load();

  }

  /**
   * The SDK class is checked again here because show can be called without a successful load
   * having run first.
   */
  @Override
  public void show() {
    //检查百度插屏是否存在
    String key = "com.baidu.mobads.sdk.api.ExpressInterstitialAd";
    if (SdkChecker.isClassMissing(key)) {
      callback.onInterstitialLoadFailed(
          ErrorMessages.loadFailedMessage("Interstitial", ErrorMessages.missingSdkMessage(key)));
      return;
    }

    if (expressAd != null) {
      expressAd.show(activity);
    } else {
      callback.onInterstitialLoadFailed(ErrorMessages.loadFailedMessage("Interstitial", "AD not ready now!"));
    }
  }

  @Override
  protected String getKey() {
    return "com.baidu.mobads.sdk.api.ExpressInterstitialAd";
  }

  /**
   * Converts the SDK's ECPM level string to an int, so "350" becomes 350; an empty or null level
   * gives 0.
   */
  @Override
  public int getEcpm() {
    String ecpmLevel = expressAd.getECPMLevel();
    if (!TextUtils.isEmpty(ecpmLevel)) {
      return Integer.parseInt(ecpmLevel);
    }
    return 0;
  }

  /**
   * bidWin
   */
  @Override
  public void reportWin(int price, int second, String platformName) {
      // Category 1 positions never send a win notice to the SDK.
      if(getCategory() == 1){
          return;
      }
      // Insertion order is kept; ecpm holds the second price, not the winning price, and the
      // winner platform name is converted to its platform code.
      LinkedHashMap<String, Object> winInfo = new LinkedHashMap<>();
      winInfo.put("ecpm", second);
      winInfo.put("adn", PlatformNames.PlatformCode.toPlatformCode(platformName));
      winInfo.put("ad_time", System.currentTimeMillis() / 1000);
      winInfo.put("bid_t", 3);
      BiddingListener bidBackListener = new BiddingListener() {
          @Override
          public void onBiddingResult(boolean result, String msg, HashMap<String, Object> hashMap) {
              Logger.debug("BaiduInterstitial","onBiddingResult-win: "+ result+" msg信息："+msg);
          }
      };
      expressAd.biddingSuccess(winInfo, bidBackListener);
  }

  /**
   * bidLoss
   */
  @Override
  public void reportLoss(AdResult lossResult) {
      if(getCategory() == 1){
          return;
      }
      LinkedHashMap<String, Object> lossInfo = new LinkedHashMap<>();
      lossInfo.put("ecpm", lossResult.ecpm);
      lossInfo.put("adn", PlatformNames.PlatformCode.toPlatformCode(lossResult.platformName));
      lossInfo.put("ad_time", System.currentTimeMillis() / 1000);
      lossInfo.put("bid_t", 3);
      // With getEcpm() returning -1 the reason is "900"; with 0 or any positive level it is "203".
      String reason = getEcpm() < 0 ? "900" : "203";
      lossInfo.put("reason", reason);

      BiddingListener bidBackListener = new BiddingListener() {
          @Override
          public void onBiddingResult(boolean result, String msg, HashMap<String, Object> hashMap) {
              Logger.debug("BaiduInterstitial","onBiddingResult-loss: "+ result+" msg信息："+msg);
          }
      };
      expressAd.biddingFail(lossInfo, bidBackListener);
  }
}
