/*
 * Loads and shows an interstitial through the GDT UnifiedInterstitialAD, using the base class's
 * load flow. The SDK object and its listener are created on the first request and reused for later
 * loads. A local loaded flag is set on render success and cleared on no-ad, render failure or any
 * show attempt, so each show needs a fresh load. Bidding results go back to the SDK as win and
 * loss notifications, except for category 1 positions.
 */
package com.elvatix.adunion.interstitial.impl;

import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtInterstitialAdapter extends BaseInterstitialAdapter {

  /**
   * Null until the first request; once set, it is never replaced.
   */
  private UnifiedInterstitialAD ad;

  /**
   * Separate from the dispatcher's flag; show() reads it to decide whether a show can be tried.
   */
  private AtomicBoolean loaded = new AtomicBoolean(false);

  @Override
  protected void startLoad() {
    requestAd();
  }

  private void requestAd() {
    // Cleared before each request so a show during loading is refused.
    loaded.set(false);

    Logger.debug("GdtInterstitial", "load unityId = " + position.positionId);

    // The listener is bound only at creation; it reads the position and callback fields when it
    // runs, so it sees the current values.
    if (this.ad == null) {
      this.ad = new UnifiedInterstitialAD(activity, position.positionId,
          new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
              long requestTime = System.currentTimeMillis() - lastTimeMillis;

              // With a null error nothing is reported and no failure is dispatched; only the local
              // flag is cleared.
              if (adError != null) {
                String errorMsg = ErrorMessages
                    .loadFailedMessageWithCode("Interstitial", adError.getErrorCode(), adError.getErrorMsg());
                AdStatReporter.reportRequestErrorChannel3(position, requestTime, errorMsg);
                Logger.debug("GdtInterstitial", errorMsg);
                callback.onInterstitialLoadFailed(errorMsg);
              }
              loaded.set(false);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
             callback.onInterstitialShow();
            }

            @Override
            public void onADClicked() {
              callback.onInterstitialClicked();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
              callback.onInterstitialClosed();
            }

            // Success is counted at render time. For category 1 the position's ecpm goes to the
            // dispatcher; otherwise the SDK's ECPM does.
            @Override
            public void onRenderSuccess() {
              long requestTime = System.currentTimeMillis() - lastTimeMillis;
              AdStatReporter.reportRequestSuccessChannel3(position, requestTime, getEcpm());
              if (position.category == 1) {
                  callback.setEcpm(position.ecpm);
              } else {
                  callback.setEcpm(getEcpm());
              }
              callback.onInterstitialLoaded();

              // Set after the dispatcher has been told, so show() accepts a call only after the
              // loaded callback was dispatched.
              loaded.set(true);
            }

            // Dispatches the failure and clears the local flag without sending a stat report.
            @Override
            public void onRenderFail() {
              String errorMsg = ErrorMessages
                  .loadFailedMessage("Interstitial", "Render Fail");
              Logger.debug("GdtInterstitial", errorMsg);
              callback.onInterstitialLoadFailed(errorMsg);
              loaded.set(false);
            }
          });
    }

    // Video options are applied on every request, before loadAD.
    configureVideo();
    ad.loadAD();
  }

  /**
   * 配置广告素材，这里只需要配置自动播放规则，是否静音播放，还有视频素材最大的播放时间。
   */
  private void configureVideo() {
    VideoOption option = new VideoOption.Builder()
        .setAutoPlayMuted(false)
        .setAutoPlayPolicy(0).build();
    ad.setVideoOption(option);

    ad.setMaxVideoDuration(30);
  }

  @Override
  public void show() {
    //检查插屏是否存在
    String key = "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
    if (SdkChecker.isClassMissing(key)) {
      callback.onInterstitialLoadFailed(
          ErrorMessages.loadFailedMessage("Interstitial", ErrorMessages.missingSdkMessage(key)));
      return;
    }

    //展示广告
    if (ad != null && loaded.get()) {
      // isValid is checked in addition to the local flag, so an ad can still be refused here after
      // it loaded.
      if (ad != null && ad.isValid()) {
        ad.show();
      } else {
        String errorMsg = ErrorMessages
            .loadFailedMessage("Interstitial", "广告素材未缓存成功！");
        Logger.debug("GdtInterstitial", errorMsg);
        callback.onInterstitialLoadFailed(errorMsg);
      }
      // Cleared in both branches, so a second show without a new load takes the not-ready path.
      loaded.set(false);
    } else {
      callback.onInterstitialLoadFailed(ErrorMessages.loadFailedMessage("Interstitial", "AD not ready now!"));
    }
  }

  @Override
  protected String getKey() {
    return "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
  }

  /**
   * 0 before the first request; after that, whatever the SDK reports.
   */
  @Override
  public int getEcpm() {
    if (ad == null) {
      return 0;
    }
    return ad.getECPM();
  }

  @Override
  public void reportWin(int price, int second, String platformName) {
    if(getCategory() == 1){
      return;
    }
    if (ad == null) {
      return;
    }
    // price is sent as the expected cost and second as the highest losing price.
    Map<String, Object> map = new HashMap<>();
    map.put("expectCostPrice", price);
    map.put("highestLossPrice", second);
    ad.sendWinNotification(map);
  }

  @Override
  public void reportLoss(AdResult lossResult) {
    if(getCategory() == 1){
      return;
    }
    if (ad == null) {
      return;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("winPrice", lossResult.ecpm);
    // A positive own ECPM gives loss reason 1; an ECPM of 0 or less gives 2.
    if (getEcpm() > 0) {
      map.put("lossReason", 1);
    } else {
      map.put("lossReason", 2);
    }
    map.put("adnId", 2);
    ad.sendLossNotification(map);
  }
}
