/*
 * Events of a splash: loaded, failed with message, exposed, clicked, dismissed.
 */
package com.elvatix.adunion.listener;

public interface OnAuSplashAdListener {
    void onSplashLoaded();

    void onSplashLoadFailed(String message);

    void onSplashExposure();

    void onSplashClicked();

    void onSplashDismissed();
}
