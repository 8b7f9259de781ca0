// Stand-in for the Baidu ad SDK's full-screen video: loads (loaded, downloaded) for an ad place id,
// bids the price set for "baidu", and on show plays through: show, completion, close.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;

import adnetwork.StubAds;

public class FullScreenVideoAd {
    public interface FullScreenVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdSkip(float playScale);

        void onAdLoaded();
    }

    private final String adPlaceId;
    private final FullScreenVideoAdListener listener;
    private boolean ready;

    public FullScreenVideoAd(Activity activity, String adPlaceId, FullScreenVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void load() {
        StubAds.later(() -> {
            if (!StubAds.fills(adPlaceId)) {
                listener.onAdFailed("no fill for " + adPlaceId);
                return;
            }
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        listener.onAdShow();
        listener.playCompletion();
        listener.onAdClose(1f);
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
