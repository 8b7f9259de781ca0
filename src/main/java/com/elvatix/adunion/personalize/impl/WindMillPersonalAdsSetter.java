/*
 * Applies the personalized-ads flag through the shared WindMillAd instance, after checking that
 * the class can be loaded and logging when it cannot.
 */
package com.elvatix.adunion.personalize.impl;

import com.elvatix.adunion.ads.personalize.api.PersonalAdsSetter;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;
import com.velrilio.sdk.WindMillAd;

public class WindMillPersonalAdsSetter implements PersonalAdsSetter {

    @Override
    public void setPersonalAds(boolean isDisplayAds) {
        if (SdkChecker.isClassMissing("com.velrilio.sdk.WindMillAd")) {
            Logger.debug(String.format("can not find the class: %s", "com.velrilio.sdk.WindMillAd"));
            return;
        }
        // The flag passes through unchanged: true turns personalized ads on.
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(isDisplayAds);
    }
}
