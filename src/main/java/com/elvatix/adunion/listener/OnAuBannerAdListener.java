/*
 * Events of a banner: loaded view, failure message, click, show and close.
 */
package com.elvatix.adunion.listener;

import android.view.View;

public interface OnAuBannerAdListener {
    void onBannerLoaded(View view);

    void onBannerFailed(String message);

    void onBannerClicked();

    void onBannerShow();

    void onBannerClosed();
}
