/*
 * Sits between each ad adapter and the caller's listener: it logs each event, keeps a loaded flag
 * and posts the listener call to the UI thread. Show and click are also sent to stat reporting
 * when reportEnabled is set, using the adPosition and ecpm held by the base listener. The flag is
 * set on load success and cleared on load failure and on close; showing leaves it as it is. The
 * listener is read inside each posted runnable, so a listener swapped before the post runs gets
 * the event, and a null listener drops it.
 */
package com.elvatix.adunion.interstitial.impl;

import com.elvatix.adunion.ads.base.BaseAdListener;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialListenerDispatcher extends BaseAdListener implements
    OnAuInterstitialAdListener {

 private OnAuInterstitialAdListener listener;

 /**
  * Changed on the calling thread before the UI post, so isLoaded reflects the event at once.
  */
 protected AtomicBoolean loaded = new AtomicBoolean(false);

 public InterstitialListenerDispatcher() {
 }

 /**
  * Passes the report flag to BaseAdListener; show and click stats go out only when it enables
  * reportEnabled.
  */
 public InterstitialListenerDispatcher(boolean report) {
  super(report);
 }

 public void setListener(OnAuInterstitialAdListener listener) {
  this.listener = listener;
 }

 @Override
 public void onInterstitialLoaded() {
  loaded.set(true);
  String message = "Interstitial ad loaded";
  Logger.debug("au4399-interstitial", message);

  ThreadUtils.runOnUiThread(new Runnable() {
   @Override
   public void run() {
    if (listener != null) {
     listener.onInterstitialLoaded();
    }
   }
  });
 }

 @Override
 public void onInterstitialLoadFailed(final String message) {
  Logger.debug("au4399-interstitial", message);
  // Cleared before dispatch, so a failure after an earlier success makes the adapter not ready.
  loaded.set(false);

  ThreadUtils.runOnUiThread(new Runnable() {
   @Override
   public void run() {
    if (listener != null) {
     listener.onInterstitialLoadFailed(message);
    }
   }
  });
 }

 @Override
 public void onInterstitialShow() {
  String message = "Interstitial ad show";
  Logger.debug("au4399-interstitial", message);

  // The stat report uses the ecpm last given through setEcpm, which the adapters set just before
  // dispatching a load.
  if(reportEnabled) {
     AdStatReporter.reportShowChannel3(adPosition, ecpm);
  }
  ThreadUtils.runOnUiThread(new Runnable() {
   @Override
   public void run() {
    if (listener != null) {
     listener.onInterstitialShow();
    }
   }
  });
 }

 @Override
 public void onInterstitialClicked() {
  String message = "Interstitial ad clicked";
  Logger.debug("au4399-interstitial", message);

  if(reportEnabled) {
     AdStatReporter.reportClickChannel3(adPosition, ecpm);
  }
  ThreadUtils.runOnUiThread(new Runnable() {
   @Override
   public void run() {
    if (listener != null) {
     listener.onInterstitialClicked();
    }
   }
  });
 }

 @Override
 public void onInterstitialClosed() {
  String message = "Interstitial ad closed";
  Logger.debug("au4399-interstitial", message);

  // Closing ends readiness, so the caller must load again before the next show.
  loaded.set(false);

  ThreadUtils.runOnUiThread(new Runnable() {
   @Override
   public void run() {
    if (listener != null) {
     listener.onInterstitialClosed();
    }
   }
  });
 }

 /**
  * Backs isReady() on every adapter that uses this dispatcher.
  */
 public boolean isLoaded() {
  return loaded.get();
 }
}
