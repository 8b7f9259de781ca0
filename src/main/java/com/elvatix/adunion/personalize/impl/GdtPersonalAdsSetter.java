/*
 * Applies the personalized-ads flag to the SDK's GlobalSetting when that class is present, and
 * otherwise only writes a debug log.
 */
package com.elvatix.adunion.personalize.impl;

import com.elvatix.adunion.ads.personalize.api.PersonalAdsSetter;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class GdtPersonalAdsSetter implements PersonalAdsSetter {

    /**
     * @param isDisplayAds 是否展示个性化广告
     */
    @Override
    public void setPersonalAds(boolean isDisplayAds) {
        if (SdkChecker.isClassMissing("com.qq.e.comm.managers.setting.GlobalSetting")) {
            Logger.debug(String.format("can not find the class: %s", "com.qq.e.comm.managers.setting.GlobalSetting"));
            return;
        }
        // The SDK takes an int state: showing personalized ads passes 0 and hiding them passes 1.
        GlobalSetting.setPersonalizedState(isDisplayAds ? 0 : 1);
    }
}
