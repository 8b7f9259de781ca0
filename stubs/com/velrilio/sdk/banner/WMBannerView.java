// Stand-in for the WindMill ad SDK's banner: a green placeholder view that loads for a placement
// id and reports shown, click and close (long click).
package com.velrilio.sdk.banner;

import android.app.Activity;
import android.widget.TextView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import adnetwork.StubAds;

public class WMBannerView extends TextView {
    private WMBannerAdListener listener;
    private AdInfo info;

    public WMBannerView(Activity activity) {
        super(activity);
        StubAds.dress(this, "WindMill banner", 0xFF43A047, () -> listener.onAdShown(info),
                () -> listener.onAdClicked(info), () -> listener.onAdClosed(info));
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void setAutoAnimation(boolean animate) {
    }

    public void loadAd(WMBannerAdRequest request) {
        info = new AdInfo(request.placementId);
        StubAds.later(() -> {
            if (StubAds.fills(request.placementId)) {
                listener.onAdLoadSuccess(request.placementId);
            } else {
                listener.onAdLoadError(new WindMillError(600100, "no fill"), request.placementId);
            }
        });
    }
}
