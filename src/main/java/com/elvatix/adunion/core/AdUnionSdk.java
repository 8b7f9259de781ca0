/*
 * Holds process-wide SDK state in static fields: the Android context, app key, environment, debug
 * and preload flags, and the user identifiers. Nothing here loads values itself, so the setters
 * must run before the getters return anything useful.
 */
package com.elvatix.adunion.core;

import android.content.Context;

import com.elvatix.adunion.model.UserConfig;

import java.io.File;

public class AdUnionSdk {

    private static Context context;

    /**
     * Must be set before applyEnvIfFileExists runs, because that method reads the files directory
     * through this context.
     */
    public static void setContext(Context context) {
        AdUnionSdk.context = context;
    }

    public static Context getContext() {
        return context;
    }

    private static boolean rewardVideoPreload = true;

    public static void setRewardVideoPreload(boolean preload) {
        rewardVideoPreload = preload;
    }

    public static boolean isRewardVideoPreload() {
        return rewardVideoPreload;
    }

    public static String getPackageName() {
        // Without a context this returns an empty string instead of failing, so the config URL can
        // still be built.
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersion() {
        return "1.7.8.1";
    }

    private static String appKey;

    public static void setAppKey(String appKey) {
        AdUnionSdk.appKey = appKey;
    }

    private static boolean debugMode = false;

    public static void setDebugMode(boolean debugMode) {
        AdUnionSdk.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Stays "1" unless applyEnvIfFileExists finds its file, and ConfigLoader sends whatever value
     * is here in the config request.
     */
    private static String env = "1";

    public static String getEnv() {
        return env;
    }

    /**
     * Looks for fileName in the app's private files directory; only when that file exists is env
     * replaced and true returned, so a missing file leaves the previous env.
     */
    public static boolean applyEnvIfFileExists(String fileName, String env) {
        if (new File(context.getFilesDir(), fileName).exists()) {
            AdUnionSdk.env = env;
            return true;
        }
        return false;
    }

    /**
     * The ad-union server (scheme and host) that config and stats requests go to.
     */
    public static String serverHost = "https://stat.example";

    //user config
    private static String imei;
    private static String oaid;
    private static String uid;

    /**
     * A null config is ignored and the earlier identifiers stay; otherwise all three fields are
     * overwritten, even with nulls.
     */
    public static void setUserConfig(UserConfig userConfig) {
        if (userConfig != null) {
            imei = userConfig.getImei();
            oaid = userConfig.getOaid();
            uid = userConfig.getUid();
        }
    }

    public static String getImei() {
        return imei;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getUid() {
        return uid;
    }
}
