// Stand-in for the WindMill ad SDK's rewarded video: loads for a placement id; on show it plays
// through: start, reward (not granted when a test skips videos), end, close.
package com.velrilio.sdk.reward;

import android.app.Activity;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

import adnetwork.StubAds;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StubAds.later(() -> {
            if (!StubAds.fills(request.placementId)) {
                listener.onVideoAdLoadError(new WindMillError(600100, "no fill"), request.placementId);
                return;
            }
            ready = true;
            listener.onVideoAdLoadSuccess(request.placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        ready = false;
        AdInfo info = new AdInfo(request.placementId);
        listener.onVideoAdPlayStart(info);
        listener.onVideoRewarded(info, new WMRewardInfo(!StubAds.skipVideos));
        listener.onVideoAdPlayEnd(info);
        listener.onVideoAdClosed(info);
    }
}
