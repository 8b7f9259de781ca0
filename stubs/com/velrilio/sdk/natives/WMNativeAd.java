// Stand-in for the WindMill ad SDK's native loader: a placement id gives one express ad.
package com.velrilio.sdk.natives;

import android.app.Activity;

import com.velrilio.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

import adnetwork.StubAds;

public class WMNativeAd {
    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    private final Activity activity;
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> ads = new ArrayList<>();

    public WMNativeAd(Activity activity, WMNativeAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void loadAd(NativeAdLoadListener listener) {
        StubAds.later(() -> {
            if (!StubAds.fills(request.placementId)) {
                listener.onError(new WindMillError(600100, "no fill"), request.placementId);
                return;
            }
            ads.clear();
            ads.add(new WMNativeAdData(activity, request.placementId));
            listener.onFeedAdLoad(request.placementId);
        });
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return ads;
    }
}
