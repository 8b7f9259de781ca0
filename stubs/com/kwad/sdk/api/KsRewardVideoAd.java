// Stand-in for the Kuaishou ad SDK's rewarded video: bids the price set for "ks"; on show it plays
// through: start, reward, end, dismiss.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.Map;

import adnetwork.StubAds;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extra);

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }

    private RewardAdInteractionListener listener;

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        listener.onVideoPlayStart();
        listener.onRewardVerify(new HashMap<String, Object>());
        listener.onVideoPlayEnd();
        listener.onPageDismiss();
    }

    public int getECPM() {
        return StubAds.price("ks");
    }

    public void setBidEcpm(int ecpm, int secondEcpm) {
        StubAds.log("ks win " + ecpm + " " + secondEcpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        StubAds.log("ks loss " + status + " " + reason);
    }
}
