/*
 * Shared load flow for the interstitial adapters. load records the position, activity and
 * listener, refuses the request while the cooling time is still active, checks that the subclass's
 * SDK class is present, and then asks PositionManager to initialise the channel. Only after the
 * channel init succeeds does it stamp lastTimeMillis and call the subclass's startLoad. All events
 * go through one InterstitialListenerDispatcher, whose loaded flag is what isReady returns.
 */
package com.elvatix.adunion.interstitial.impl;

import android.app.Activity;

import com.elvatix.adunion.init.PositionManager;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.interstitial.api.InterstitialAd;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.platform.PlatformIds;
import com.elvatix.adunion.core.throttle.RequestThrottle;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.SdkChecker;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseInterstitialAdapter extends RequestThrottle implements InterstitialAd {

  /**
   * PositionId对象
   */
  protected AdPosition position;

  protected Activity activity;

  protected AtomicBoolean loading = new AtomicBoolean(false);

  /**
   * Created with true, so this dispatcher is built through its reporting constructor; it is reused
   * across loads of the same adapter.
   */
  protected InterstitialListenerDispatcher callback = new InterstitialListenerDispatcher(true);

  /**
   * load ad
   */
  @Override
  public void load(
      final Activity activity, final AdPosition position, final OnAuInterstitialAdListener listener) {
    // The listener and position are given to the dispatcher before any check, so every failure
    // path below can reach the caller.
    callback.setListener(listener);
    callback.setPosition(position);
    this.position = position;
    this.activity = activity;

    // When throttled, the failure goes straight to the given listener on the calling thread, not
    // through the dispatcher, so the loaded flag stays as it was.
    if (isThrottled(position.coolingTime)) {
      listener.onInterstitialLoadFailed(ErrorMessages.tooFrequentMessage(position.coolingTime));
    } else {
      //1.检查SDK是否存在
      String key = getKey();
      if (SdkChecker.isClassMissing(key)) {
        callback.onInterstitialLoadFailed(
            ErrorMessages.loadFailedMessage("Interstitial", ErrorMessages.missingSdkMessage(key)));
        return;
      }

      //2.初始化渠道，然后开始加载渠道广告
      PositionManager.loadPosition(position, new ChannelInitCallback() {
        @Override
        public void onSuccess() {
          // Stamped only after the channel init succeeds, so subclass request times leave out init
          // time.
          lastTimeMillis = System.currentTimeMillis();
          startLoad();
        }

        // Init failure is reported through the dispatcher, which clears its loaded flag; startLoad
        // is not called.
        @Override
        public void onFailure() {
          callback.onInterstitialLoadFailed(
              PlatformIds.getPlatformName(position.platformName) + " Channel SDK Init failed");
        }
      });
    }
  }

  @Override
  public void setListener(OnAuInterstitialAdListener listener) {
    callback.setListener(listener);
  }

  /**
   * True only between a dispatched load success and the next load failure or close.
   */
  @Override
  public boolean isReady() {
    return callback.isLoaded();
  }

  /**
   * Called once per successful channel init; the subclass must report its outcome through
   * callback.
   */
  protected abstract void startLoad();

  @Override
  public int getCategory() {
    return position.category;
  }

  @Override
  public AdPosition getAdPosition() {
    return position;
  }

}
