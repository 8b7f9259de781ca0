package com.elvatix.adunion;

import android.content.Context;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdUnionFacade;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.model.UserConfig;

/**
 * The ad union's public entry: init loads the config for the app id from the ad-union server.
 */
public class AdUnionSDK {

    public static void init(Context context, String appId, OnAuInitListener listener) {
        AdUnionSdk.setContext(context.getApplicationContext());
        AdUnionFacade.init(appId, listener);
    }

    public static void setUserConfig(UserConfig userConfig) {
        AdUnionSdk.setUserConfig(userConfig);
    }

    /** Whether a rewarded video is loaded again after one closes. */
    public static void setRewardVideoPreLoad(boolean preload) {
        AdUnionSdk.setRewardVideoPreload(preload);
    }
}
