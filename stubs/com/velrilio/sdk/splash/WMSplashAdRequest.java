// Stand-in for the WindMill SDK's splash request: the placement, the user, and the optional app
// title and description under the ad.
package com.velrilio.sdk.splash;

import java.util.Map;

public class WMSplashAdRequest {
    final String placementId;
    final String userId;
    private final Map<String, Object> options;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public void setLoadId(String loadId) {
    }

    public boolean isDisableAutoHideAd() {
        return options != null && Boolean.TRUE.equals(options.get("disable_auto_hide"));
    }

    public String getAppTitle() {
        return options == null ? null : (String) options.get("app_title");
    }

    public String getAppDesc() {
        return options == null ? null : (String) options.get("app_desc");
    }
}
