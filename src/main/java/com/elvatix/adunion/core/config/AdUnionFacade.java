/*
 * Public entry point: init stores the app key and starts the two-request config load. The getters
 * pass straight through to AdConfigParser's tables, which are filled only when that load succeeds.
 */
package com.elvatix.adunion.core.config;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.listener.OnAuInitListener;

public class AdUnionFacade {
    public static void init(String appKey, OnAuInitListener initListener) {
        // The key is stored first so AdUnionSdk.getAppKey returns it while the load is still
        // running.
        AdUnionSdk.setAppKey(appKey);
        ConfigLoader.loadEnvConfig(appKey, initListener);
    }


    public static AdPositionMeta getPositionMeta(String adType, String positionId) {
        return AdConfigParser.getPositionMeta(adType, positionId);
    }

    public static boolean hasPosition(String positionId) {
        return AdConfigParser.hasAdPosition(positionId);
    }

    public static PlatformData getPlatformData(String platformId) {
        return AdConfigParser.getPlatformData(platformId);
    }

}
