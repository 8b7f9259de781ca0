// Stand-in for the WindMill SDK's info on an ad: its placement, and the network placement and
// price when it comes from a strategy.
package com.velrilio.sdk.models;

import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;

public class AdInfo {
    private String placementId;
    private String networkPlacementId;
    private int ecpm;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public AdInfo(AdStrategy strategy) {
        networkPlacementId = strategy.getChannelPlacementId();
        ecpm = strategy.getEcpm();
    }

    public void fillData(WMSplashAdRequest request) {
        placementId = request.getPlacementId();
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "AdInfo{" + placementId + ", " + networkPlacementId + ", ecpm " + ecpm + "}";
    }
}
