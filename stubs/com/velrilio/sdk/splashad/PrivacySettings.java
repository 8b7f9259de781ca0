// Stand-in for the WindMill SDK's privacy settings, as the app set them on WindMillAd.
package com.velrilio.sdk.splashad;

import com.velrilio.sdk.WindMillAd;

public class PrivacySettings {
    private static final PrivacySettings INSTANCE = new PrivacySettings();

    public static PrivacySettings getInstance() {
        return INSTANCE;
    }

    public boolean isAdult() {
        return WindMillAd.sharedAds().isAdult();
    }

    public boolean isPersonalizedAdEnabled() {
        return WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
    }
}
