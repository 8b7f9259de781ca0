package com.elvatix.adunion.ads.personalize.api;

/**
 * Turns one network's personalised ads on or off.
 */
public interface PersonalAdsSetter {
    void setPersonalAds(boolean isDisplayAds);
}
