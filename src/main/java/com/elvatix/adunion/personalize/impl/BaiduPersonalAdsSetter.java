/*
 * Applies the shared personalized-ads flag to the Baidu SDK, and only writes a debug log when
 * MobadsPermissionSettings is not on the classpath.
 */
package com.elvatix.adunion.personalize.impl;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.elvatix.adunion.ads.personalize.api.PersonalAdsSetter;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;

public class BaiduPersonalAdsSetter implements PersonalAdsSetter {


    /**
     * @param isDisplayAds 是否显示个性化广告
     */
    @Override
    public void setPersonalAds(boolean isDisplayAds) {
        if (SdkChecker.isClassMissing("com.baidu.mobads.sdk.api.MobadsPermissionSettings")) {
            Logger.debug(String.format("can not find the class: %s", "com.baidu.mobads.sdk.api.MobadsPermissionSettings"));
            return;
        }
        // The SDK takes a limit flag, so the value is inverted: showing personalized ads passes
        // false.
        MobadsPermissionSettings.setLimitPersonalAds(!isDisplayAds);
    }
}
