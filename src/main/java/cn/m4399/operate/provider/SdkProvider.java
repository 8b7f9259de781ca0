/*
 * Holds the SDK's shared facts in one instance: a fixed version string, the user record and a
 * device description. getBasicParams builds a new map on each call from the game key in the
 * OperateCenter config, the version and the device JSON, so a caller may add entries to it.
 */
package cn.m4399.operate.provider;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import cn.m4399.operate.OperateCenter;

/**
 * The SDK's shared facts: its version, the parameters each request carries, the user and the device.
 */
public class SdkProvider {
    private static final String SDK_VERSION = "1.0.0";
    private static final SdkProvider INSTANCE = new SdkProvider();

    private final UserInfo userInfo = new UserInfo();

    public static SdkProvider getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public HashMap<String, String> getBasicParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_key", OperateCenter.getInstance().getConfig().getGameKey());
        params.put("sdk_version", SDK_VERSION);
        params.put("device", getDeviceInfo());
        return params;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getDeviceInfo() {
        try {
            return new JSONObject()
                    .put("model", Build.MODEL)
                    .put("brand", Build.BRAND)
                    .put("os", "android")
                    .put("os_version", Build.VERSION.RELEASE)
                    .put("sdk_version", SDK_VERSION)
                    .toString();
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and neither occurs
            // with these string values.
            throw new IllegalStateException(e);
        }
    }
}
