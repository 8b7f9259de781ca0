/*
 * Contract for one interstitial ad source: load an ad into an activity for a position while
 * reporting to a listener, replace that listener later, and show the loaded ad.
 */
package com.elvatix.adunion.interstitial.api;

import android.app.Activity;

import com.elvatix.adunion.ads.base.AdAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

public interface InterstitialAd extends AdAdapter {
    /**
     * show ad
     */
    void show();

    /**
     * load ad
     */
    void load(Activity activity, AdPosition position, OnAuInterstitialAdListener listener);

    /**
     * set listener for ad
     */
    void setListener(OnAuInterstitialAdListener listener);


}
