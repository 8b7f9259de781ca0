// Stand-in for the Baidu ad SDK's splash: loads for an ad place id, bids the price set for
// "baidu", and shows an indigo placeholder in the container (present when shown, click, dismissed
// on a long click).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import adnetwork.StubAds;

public class SplashAd extends BaiduBiddingAd {
    private final Activity activity;
    private final SplashInteractionListener listener;

    public SplashAd(Activity activity, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        super(adPlaceId);
        this.activity = activity;
        this.listener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void load() {
        StubAds.later(() -> {
            if (!StubAds.fills(adPlaceId)) {
                listener.onAdFailed("no fill for " + adPlaceId);
                return;
            }
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        container.removeAllViews();
        container.addView(StubAds.dress(new TextView(activity), "Baidu splash", 0xFF3949AB, listener::onAdPresent,
                listener::onAdClick, () -> {
                    container.removeAllViews();
                    listener.onAdDismissed();
                }));
    }
}
