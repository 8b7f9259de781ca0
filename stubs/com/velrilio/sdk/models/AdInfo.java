// Stand-in for the WindMill ad SDK's info on a shown ad: its placement.
package com.velrilio.sdk.models;

public class AdInfo {
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
