// Stand-in for the Baidu ad SDK's rewarded video: loads (loaded, downloaded) for an ad place id,
// bids the price set for "baidu", and on show plays through: show, reward, completion, close.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import adnetwork.StubAds;

public class RewardVideoAd extends BaiduBiddingAd {
    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onRewardVerify(boolean rewarded);

        void onAdSkip(float percentage);

        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);
    }

    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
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


    /**
     * All of this happens at once inside this call, with the reward always granted. The SDK opens
     * its player and reports these events as the video plays.
     */
    public void show() {
        ready = false;
        listener.onAdShow();
        listener.onRewardVerify(true);
        listener.playCompletion();
        listener.onAdClose(1f);
    }
}
