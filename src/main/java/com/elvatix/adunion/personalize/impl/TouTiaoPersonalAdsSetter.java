/*
 * Sends the personalized-ads choice to TTAdSdk by building a fresh TTAdConfig whose data string
 * carries it as JSON. setPersonalAds checks that the SDK class is present and turns the flag into
 * 1 or 0. updateConfig then wraps the JSON from buildPersonalDataJson into the config passed to
 * TTAdSdk.updateAdConfig.
 */
package com.elvatix.adunion.personalize.impl;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvatix.adunion.ads.personalize.api.PersonalAdsSetter;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;

import org.json.JSONArray;
import org.json.JSONObject;

public class TouTiaoPersonalAdsSetter implements PersonalAdsSetter {

    @Override
    public void setPersonalAds(boolean isDisplayAds) {
        if (SdkChecker.isClassMissing("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            Logger.debug(String.format("can not find the class: %s", "com.bytedance.sdk.openadsdk.TTAdSdk"));
            return;
        }
        // 是否展示个性化广告 0 关闭，1 展示
        int personalized = isDisplayAds ? 1 : 0;
        updateConfig(personalized);
    }

    private void updateConfig(int personalized) {
        TTAdConfig config = new TTAdConfig.Builder()
                .data(buildPersonalDataJson(String.valueOf(personalized)))
                .build();
        TTAdSdk.updateAdConfig(config);
    }

    /**
     * Yields a JSON array with one object: for "1" it holds name personal_ads_type and value "1"
     * as a string. If building throws, the stack trace is printed and an empty string is returned.
     */
    private String buildPersonalDataJson(String personalized) {
        try {
            JSONObject params = new JSONObject();
            params.put("name", "personal_ads_type");
            params.put("value", personalized);
            JSONArray array = new JSONArray();
            array.put(params);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
