/*
 * Applies the personalized-ads flag to KsAdSDK, returning after a debug log when that class is
 * missing.
 */
package com.elvatix.adunion.personalize.impl;

import com.kwad.sdk.api.KsAdSDK;
import com.elvatix.adunion.ads.personalize.api.PersonalAdsSetter;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;

public class KsPersonalAdsSetter implements PersonalAdsSetter {

    /**
     * @param isDisplayAds 是否展示个性化广告
     */
    @Override
    public void setPersonalAds(boolean isDisplayAds) {
        if (SdkChecker.isClassMissing("com.kwad.sdk.api.KsAdSDK")) {
            Logger.debug(String.format("can not find the class: %s", "com.kwad.sdk.api.KsAdSDK"));
            return;
        }

        //设置是否允许SDK展示个性化推荐广告
        KsAdSDK.setPersonalRecommend(isDisplayAds);
        // Programmatic recommendation follows the same flag, so turning personalization off
        // disables both settings together.
        KsAdSDK.setProgrammaticRecommend(isDisplayAds);
    }
}
