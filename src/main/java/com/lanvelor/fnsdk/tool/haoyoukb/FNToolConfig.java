package com.lanvelor.fnsdk.tool.haoyoukb;

/**
 * Settings for the haoyoukb plugin. Every field is public, static and non-final, so any code can
 * reassign it at runtime; only the id, tag and version fields start non-empty.
 */
public class FNToolConfig {
	public static String VERSION = "1.4.4.3-20260115";
	/**插件ID*/
	public static String fn_pluginId = "324";
	/**插件标识*/
	public static String fn_pluginTag = "haoyoukb";
	/**游戏ID*/
	public static String gameId = "YOUR_GAME_ID";
	/**
	 * 是否开启强制更新
	 */
	public static boolean isOpenForceUpdate = true;
	/**
	 * 设置屏幕方向
	 */
	public static int orientation = 0;

	/** GTS 专属 ID (可选字段) */
	public static String gtsGameId = "";

	/** GTS key (可选字段) */
	public static String gstKey = "";

	/** gtsChannel 渠道唯一识别 ID (可选字段) */
	public static String gtsChannel = "";

	/** kefuChannel 渠道唯一识别 ID */
	public static String kefuChannel = "";

	/** kefuSecret 渠道 SECRET */
	public static String kefuSecret = "";

	/** TapTap commonId 对应的 clientSecret (可选字段) */
	public static String commonFenriRexAppKey = "";

	/** TapTap commonId 对应的 clientID (可选字段) */
	public static String commonFenriRexAppId = "";
}
