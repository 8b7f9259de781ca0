// Stand-in for the Kuaishou ad SDK's full-screen video: bids the price set for "ks"; on show it
// plays through after the call returns, as in its own screen: start, end, dismiss.
package com.kwad.sdk.api;

import android.app.Activity;

import adnetwork.StubAds;

public class KsFullScreenVideoAd extends KsBiddingAd {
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
        StubAds.later(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        });
    }
}
