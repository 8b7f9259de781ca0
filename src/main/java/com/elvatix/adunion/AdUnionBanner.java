package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.ads.banner.BannerController;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

/**
 * A banner for an ad-union position; loadAd loads it and hands its view to the listener.
 */
public class AdUnionBanner {
    private final Activity activity;
    private final String positionId;

    public AdUnionBanner(Activity activity, String positionId, OnAuBannerAdListener listener) {
        this.activity = activity;
        this.positionId = positionId;
        BannerController.getInstance().preload(positionId, listener);
    }

    public void loadAd() {
        BannerController.getInstance().show(activity, positionId);
    }
}
