// Stand-in for the Baidu ad SDK's splash: loads for an ad place id, bids the price set for
// "baidu", and shows an indigo placeholder in the container (present when shown, click, dismissed
// on a long click).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import adnetwork.StubAds;

public class SplashAd {
    private final Activity activity;
    private final String adPlaceId;
    private final SplashInteractionListener listener;

    public SplashAd(Activity activity, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.activity = activity;
        this.adPlaceId = adPlaceId;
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

    public String getECPMLevel() {
        return String.valueOf(StubAds.price("baidu"));
    }

    public void biddingSuccess(LinkedHashMap<String, Object> extra, BiddingListener biddingListener) {
        StubAds.log("baidu win " + adPlaceId + " " + extra);
        biddingListener.onBiddingResult(true, "0", new HashMap<String, Object>());
    }

    public void biddingFail(LinkedHashMap<String, Object> extra, BiddingListener biddingListener) {
        StubAds.log("baidu loss " + adPlaceId + " " + extra);
        biddingListener.onBiddingResult(true, "0", new HashMap<String, Object>());
    }
}
