/*
 * Serves interstitials from the TTAdNative full-screen video ad. startLoad creates a fresh
 * TTAdNative from the activity and requests an ad for the position's id. The ad object is stored
 * as soon as it arrives and gets its interaction listener then, but load success is dispatched
 * only once the cached callback carrying the ad fires. show plays the stored ad once and drops it.
 * getEcpm is always 0 and the bidding reports do nothing, so any category other than 1 passes an
 * ecpm of 0 to the dispatcher.
 */
package com.elvatix.adunion.interstitial.impl;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

public class GroMoreInterstitialAdapter extends BaseInterstitialAdapter {
  /**
   * Set when the SDK delivers an ad and cleared by show(), so each ad is shown at most once.
   */
  private TTFullScreenVideoAd fullScreenAd;
  /**
   * Replaced on every load.
   */
  private TTAdNative adNative=null;
  @Override
  protected String getKey() {
    return "com.bytedance.sdk.openadsdk.TTAdNative";
  }

  /**
   * Fixed at 0, so stat reports and non-category-1 positions always carry 0.
   */
  @Override
  public int getEcpm() {
    return 0;
  }

  @Override
  public void reportWin(int price, int second, String platformName) {

  }

  @Override
  public void reportLoss(AdResult adResult) {

  }

  @Override
  public void show() {
    // Unlike the other adapters, there is no SDK class check here; it relies on the stored ad and
    // activity alone.
    if (fullScreenAd != null && activity != null) {
      fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
      // Dropped right after the show call, so a second show reports not ready until the next load.
      fullScreenAd = null;
    } else {
      callback.onInterstitialLoadFailed(
          ErrorMessages.loadFailedMessage("Interstitial", "AD not ready now!"));
    }
  }

  @Override
  protected void startLoad() {
      // Created from the activity stored by load(), which runs before startLoad.
      adNative = TTAdSdk.getAdManager().createAdNative(activity);
      requestAd(position);
  }

  /**
   * Receives the position as a parameter and captures it, so the callbacks keep the position of
   * this request.
   */
  private void requestAd(final AdPosition position) {

    Logger.debug("GroMoreInterstitial", "load unityId = " + position.positionId);

    //创建全屏广告请求参数AdSlot
    final AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(position.positionId)
        .build();

    //请求广告
    adNative.loadFullScreenVideoAd(adSlot,
        new TTAdNative.FullScreenVideoAdListener() {
          // Reports the error to stats and the dispatcher; no ad is stored.
          @Override
          public void onError(int code, String message) {
            long requestTime = System.currentTimeMillis() - lastTimeMillis;
            String errorMsg = ErrorMessages
                .loadFailedMessageWithCode("Interstitial", code, message);
            AdStatReporter.reportRequestErrorChannel3(position, requestTime, errorMsg);
            Logger.debug("GroMoreInterstitial", errorMsg);
            callback.onInterstitialLoadFailed(errorMsg);
          }

          // Storing the ad here lets show() use it even before the cached callback arrives.
          @Override
          public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            fullScreenAd = ad;
              bindInteractionListener(ad);
          }

          // The no-argument variant is ignored; only the overload below reports success.
          @Override
          public void onFullScreenVideoCached() {
          }

          // For category 1 the dispatcher gets the position's ecpm; otherwise it gets getEcpm(),
          // which is 0.
          @Override
          public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            long requestTime = System.currentTimeMillis() - lastTimeMillis;
              AdStatReporter.reportRequestSuccessChannel3(position, requestTime, getEcpm());
            if(position.category==1){
                callback.setEcpm(position.ecpm);
            } else{
                callback.setEcpm(getEcpm());
            }
            callback.onInterstitialLoaded();
          }

        });
  }

  /**
   * Binds to the fullScreenAd field, which the load callback sets just before calling this.
   */
  private void bindInteractionListener(TTFullScreenVideoAd ad) {
    fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
      @Override
      public void onAdShow() {
        callback.onInterstitialShow();
      }

      @Override
      public void onAdVideoBarClick() {
        callback.onInterstitialClicked();
      }

      @Override
      public void onAdClose() {
        callback.onInterstitialClosed();
      }

      // Completion and skip are not forwarded; only show, click and close reach the dispatcher.
      @Override
      public void onVideoComplete() {

      }

      @Override
      public void onSkippedVideo() {

      }
    });
  }
}
