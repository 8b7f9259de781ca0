// Stand-in for the Kuaishou ad SDK's feed ad: an orange placeholder view that bids the price set
// for "ks" and reports show, click and dislike (long click).
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import adnetwork.StubAds;

public class KsFeedAd extends KsBiddingAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private AdInteractionListener listener;
    private TextView view;

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Activity activity) {
        if (view == null) {
            view = StubAds.dress(new TextView(activity), "KS feed", 0xFFFB8C00,
                    () -> listener.onAdShow(), () -> listener.onAdClicked(), () -> listener.onDislikeClicked());
        }
        return view;
    }
}
