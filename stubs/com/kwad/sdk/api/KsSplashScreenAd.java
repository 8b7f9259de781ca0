// Stand-in for the Kuaishou ad SDK's splash: an orange placeholder view that reports show start
// when attached, click, and show end on a long click.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import adnetwork.StubAds;

public class KsSplashScreenAd extends KsBiddingAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public View getView(Activity activity, SplashScreenAdInteractionListener listener) {
        return StubAds.dress(new TextView(activity), "KS splash", 0xFFFB8C00,
                listener::onAdShowStart, listener::onAdClicked, listener::onAdShowEnd);
    }
}
