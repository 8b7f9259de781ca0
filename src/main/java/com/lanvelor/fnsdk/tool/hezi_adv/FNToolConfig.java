/*
 * Holds the hezi_adv ad plugin's settings as public, non-final statics, so callers can reassign
 * them at runtime. These cover the plugin id and tag, ad unit ids, the reward-callback mode and
 * orientation. Note that useServerRewardCallback is a String, not a boolean.
 */
package com.lanvelor.fnsdk.tool.hezi_adv;

public class FNToolConfig {

    public static String VERSION = "1.7.8.1-20260421";
    /**plugin id*/
    public static String fn_pluginId = "116";
    /**plugin tag*/
    public static String fn_pluginTag = "hezi_adv";
    /** 合子appId*/
    public static String appId = "YOUR_APP_ID";
    /** 合子激励视频广告id*/
    public static String videoId = "YOUR_VIDEO_ID";
    /** 合子Banner广告id*/
    public static String bannerId = "YOUR_BANNER_ID";
    /** 合子原生广告id*/
    public static String nativeId = "";
    /** 合子全屏视频广告id*/
    public static String fullScreenId = "";
    /** 奖励回调是否使用服务端回调 true：使用服务端回调；false：使用客户端回调*/
    public static String useServerRewardCallback = "true";
    /**是否横屏：true（横屏），false（竖屏）*/
    public static boolean isHorizontal = true;

}
