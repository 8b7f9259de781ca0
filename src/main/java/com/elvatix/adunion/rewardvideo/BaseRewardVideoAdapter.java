/*
 * Shared load flow for reward video adapters. loadAd() stores the request, points the dispatcher
 * at the caller's listener, and checks the request throttle and whether the SDK class exists. It
 * then initialises the position's channel, and only if that succeeds does it stamp loadStartMillis
 * and call the subclass's startLoad(). Subclasses report each outcome through the dispatcher,
 * whose loaded state is what isReady() returns.
 */
package com.elvatix.adunion.rewardvideo;

import android.app.Activity;

import com.elvatix.adunion.init.PositionManager;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.ad.rewardvideo.api.RewardVideoAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.platform.PlatformIds;
import com.elvatix.adunion.core.throttle.RequestThrottle;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.model.RewardUserData;
import com.elvatix.library.util.SdkChecker;

public abstract class BaseRewardVideoAdapter extends RequestThrottle implements RewardVideoAdapter {

  protected Activity activity;
  protected AdPosition adPosition;
  protected int orientation;
  protected RewardUserData userData;

  /**
   * Kept for the adapter's lifetime; loadAd() and setListener() both replace the listener it
   * holds.
   */
  protected RewardVideoAdWrapper dispatcher = new RewardVideoAdWrapper(true);

  @Override
  public void loadAd(
      final Activity activity,
      final AdPosition adPosition,
      int orientation,
      RewardUserData userData,
      OnAuRewardVideoAdListener listener) {
    // The listener and position are set before any check so that the failures below can reach the
    // caller.
    dispatcher.setListener(listener);
    dispatcher.setPosition(adPosition);
    this.adPosition = adPosition;
    this.activity = activity;
    this.orientation = orientation;
    this.userData = userData;
    // A throttled request reports straight to the listener it was given, bypassing the dispatcher.
    if (isThrottled(adPosition.coolingTime)) {
      listener.onVideoAdFailed(ErrorMessages.tooFrequentMessage(adPosition.coolingTime));
      return;
    }
    if (SdkChecker.isClassMissing(getKey())) {
      dispatcher.onVideoAdFailed(
          ErrorMessages.loadFailedMessage("Reward Video", ErrorMessages.missingSdkMessage(getKey())));
      return;
    }

    PositionManager.loadPosition(
        adPosition,
        new ChannelInitCallback() {
          @Override
          public void onSuccess() {
            // The clock starts only after channel init, so reported load durations leave out SDK
            // initialisation.
            loadStartMillis = System.currentTimeMillis();
            startLoad();
          }

          @Override
          public void onFailure() {
            dispatcher.onVideoAdFailed(
                PlatformIds.getPlatformName(adPosition.platformName) + " Channel SDK Init failed");
          }
        });
  }

  @Override
  public void setListener(OnAuRewardVideoAdListener listener) {
    dispatcher.setListener(listener);
  }

  @Override
  public boolean isReady() {
    return dispatcher.isLoaded();
  }

  /**
   * Reads the position stored by loadAd(), so loadAd() must have been called first.
   */
  @Override
  public int getCategory() {
    return adPosition.category;
  }

  protected abstract void startLoad();

  @Override
  public AdPosition getAdPosition() {
    return adPosition;
  }
}
