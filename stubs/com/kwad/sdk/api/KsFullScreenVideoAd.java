// Stand-in for the Kuaishou ad SDK's full-screen video: bids the price set for "ks"; on show it
// plays through: start, end, dismiss.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import adnetwork.StubAds;

public class KsFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public boolean isAdEnable() {
        return true;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        listener.onVideoPlayStart();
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
