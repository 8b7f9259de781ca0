// Stand-in for the WindMill ad SDK's splash: loads for a placement id and shows a green
// placeholder in the container (present when shown, click, closed on a long click).
package com.velrilio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import adnetwork.StubAds;

public class WMSplashAd {
    private final Activity activity;
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;
    private boolean ready;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        StubAds.later(() -> {
            if (!StubAds.fills(request.placementId)) {
                listener.onSplashAdFailToLoad(new WindMillError(600100, "no fill"), request.placementId);
                return;
            }
            ready = true;
            listener.onSplashAdSuccessLoad(request.placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(ViewGroup container) {
        ready = false;
        AdInfo info = new AdInfo(request.placementId);
        container.removeAllViews();
        container.addView(StubAds.dress(new TextView(activity), "WindMill splash", 0xFF43A047,
                () -> listener.onSplashAdSuccessPresent(info), () -> listener.onSplashAdClicked(info), () -> {
                    container.removeAllViews();
                    listener.onSplashClosed(info, null);
                }));
    }
}
