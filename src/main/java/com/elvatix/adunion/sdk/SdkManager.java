/*
 * Holds a single lazily created SdkManager that prepares the TTAdSdk. initSdk returns false and
 * logs when the TTAdSdk class is missing. Otherwise it asks the ad manager to request any
 * permissions it needs for the given context and returns true.
 */
package com.elvatix.adunion.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;

public class SdkManager {
    /**
     * The holder class is loaded only on the first call to getInstance, which creates the instance
     * lazily.
     */
    private static class SingletonHolder {
        private static final SdkManager INSTANCE = new SdkManager();
    }
    public static SdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 检查头条 SDK 是否存在并请求所需权限
     */
    public boolean initSdk(Context context) {
        if (SdkChecker.isClassMissing("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            Logger.log(String.format("can not find the class: %s", "com.bytedance.sdk.openadsdk.TTAdSdk"));
            return false;
        }

        TTAdManager adManager = TTAdSdk.getAdManager();
        adManager.requestPermissionIfNecessary(context);
        return true;

    }
}
