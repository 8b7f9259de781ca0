// Stand-in for the Baidu ad SDK's full-screen video: loads (loaded, downloaded) for an ad place id,
// bids the price set for "baidu", and on show plays through: show, completion, close.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

import adnetwork.StubAds;

public class FullScreenVideoAd extends BaiduBiddingAd {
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

    private final FullScreenVideoAdListener listener;
    private boolean ready;

    public FullScreenVideoAd(Activity activity, String adPlaceId, FullScreenVideoAdListener listener) {
        super(adPlaceId);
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
}
