// Stand-in for the WindMill ad SDK's banner request.
package com.velrilio.sdk.banner;

import java.util.Map;

public class WMBannerAdRequest {
    final String placementId;

    public WMBannerAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
