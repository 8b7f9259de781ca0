/*
 * Events of an interstitial: loaded, load failed with message, shown, clicked, closed.
 */
package com.elvatix.adunion.listener;

public interface OnAuInterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String message);

    void onInterstitialShow();

    void onInterstitialClicked();

    void onInterstitialClosed();
}
