// Stand-in for the WindMill ad SDK's splash request.
package com.velrilio.sdk.splash;

import java.util.Map;

public class WMSplashAdRequest {
    final String placementId;
    final String userId;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }
}
