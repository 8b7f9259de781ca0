/*
 * Connects the host SDK's adapter interface to several services: a force-update module, two
 * announcement boards, customer support, GtsStat reporting, GtsCode redeem codes and a
 * FenriRexManager cloud save. init first registers event observers. It then either waits for
 * HykbAuxSDK to succeed before starting the billboard, support and GtsCore modules, or starts them
 * at once; the cloud-save module starts immediately in both cases. Games reach each feature
 * through invoke, which matches the function name case-insensitively and hands it to a private
 * handler that answers through the SsjjFNListener with code 0 for success and 1 for failure. mUid
 * is set by logLoginFinish and cleared by the logout observer, and the code and cloud-save
 * handlers read it as their default user or device id.
 */
package com.lanvelor.fnsdk.tool.haoyoukb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.m4399.analy.api.MobileAnalytics;

import com.gts.sdk.billboard.BillboardManager;
import com.gts.sdk.billboard.GtsBillboard;
import com.gts.sdk.billboard.listener.GtsBillboardListener;
import com.gts.sdk.billboard.listener.GtsBillboardMsgListener;
import com.gts.sdk.code.GtsCode;
import com.gts.sdk.code.listener.GtsActivationCodeListener;
import com.gts.sdk.code.listener.GtsGiftCodeListener;
import com.gts.sdk.core.GtsCore;
import com.gts.sdk.core.GtsCoreOptions;
import com.gts.sdk.core.listener.GtsInitListener;
import com.gts.sdk.core.util.Md5Utils;
import com.gts.sdk.stat.GtsStat;
import com.gts.sdk.support.GtsSupport;
import com.m3839.sdk.auxs.HykbAuxSDK;
import com.m3839.sdk.auxs.listener.HykbV2AuxInitListener;
import com.m3839.sdk.billboard.HykbBillboard;
import com.m3839.sdk.billboard.listener.BillBoardInitListener;
import com.m3839.sdk.billboard.listener.BillBoardPanelListener;
import com.m3839.sdk.billboard.listener.BillBoardUnreadListener;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.talmevik.fenrirex.bean.FenriRexData;
import com.talmevik.fenrirex.listener.ReadCloudArchivesListener;
import com.talmevik.fenrirex.listener.RemoveCloudArchivesListener;
import com.talmevik.fenrirex.listener.SaveCloudArchivesListener;
import com.talmevik.fenrirex.manage.FenriRexManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好游快爆服务
 * 目前实现功能：
 * 1.公告功能
 * 2.客服功能
 * 3.GTS上报功能
 * 4.强制更新
 * 5.激活码礼包码使用
 */
public class FNToolAdapter extends SsjjFNAdapter {

    /**
     * Current user id, empty until logLoginFinish runs and emptied again when a logout event with
     * state "1" arrives. The code handlers use it as the device id, and the cloud-save handlers
     * use it when the request has no "uid".
     */
    private String mUid = "";
    /**
     * These server and role fields are overwritten by logEnterGame and logCreateRole, while
     * logSelectServer changes only the server id and the role name.
     */
    private String mServerId = "";
    private String mServerName = "";
    private String mRoleId = "";
    private String mRoleName;

    /**
     * Stored by init; each handler uses the Activity passed to invoke instead of this field.
     */
    private Activity mActivity;
    /**
     * Every name here is compared with equalsIgnoreCase in both isSurportFunc and invoke, so a new
     * function must be added to both methods or it will be reported as supported but never
     * dispatched, or the reverse.
     */
    private static final String FUNC_OPEN_BILLBOARD_PANEL = "HaoYouKB_openBillBoardPanel"; // 打开公告面板
    private static final String FUNC_LOAD_BILLBOARD_STATUS = "HaoYouKB_loadBillBoardStatus"; // 获取未读状态
    private static final String FUNC_OPEN_SUPPORT = "HaoYouKB_openSupport"; // 打开客服界面
    private static final String FUNC_GTS_OPEN_SUPPORT = "HaoYouKB_gtsOpenSupport"; //打开GTS客服界面
    private static final String FUNC_GTS_OPEN_BILLBOARD = "HaoYouKB_gtsOpenBillboard"; //打开GTS公告欄頁面
    private static final String FUNC_GTS_GET_BILLBOARD_MSG = "HaoYouKB_gtsGetBillboardMsg"; //獲取GTS公告欄訊息
    private static final String FUNC_GTS_IS_BILLBOARD_ENABLE = "HaoYouKB_gtsIsBillboardEnable"; //公告欄功能是否開啟獲取
    private static final String FUNC_GTS_GET_DEVICE_ACTIVATION_STATUS = "HaoYouKB_gtsGetDeviceActivationStatus"; //獲取當前設備激活狀態
    private static final String FUNC_GTS_USE_ACTIVATION_CODE = "HaoYouKB_gtsUseActivationCode"; //GTS激活碼使用
    private static final String FUNC_GTS_USE_ACTIVATION_CODE_WITH_DIALOG = "HaoYouKB_gtsUseActivationCodeWithDialog"; //GTS激活碼帶彈窗使用
    private static final String FUNC_GTS_USE_GIFT_CODE = "HaoYouKB_gtsUseGiftCode"; //GTS礼包碼使用
    private static final String FUNC_SAVE_GAME_DATA = "HaoYouKB_saveGameData"; //通用雲存檔-存檔
    private static final String FUNC_GET_GAME_DATA = "HaoYouKB_getGameData"; //通用雲存檔-獲取存檔數據
    private static final String FUNC_DELETE_GAME_DATA = "HaoYouKB_deleteGameData"; //通用雲存檔-刪除存檔
    private static final String FUNC_GTS_USE_GIFT_CODE_WITH_DIALOG = "HaoYouKB_gtsUseGiftCodeWithDialog"; //GTS礼包碼帶彈窗使用

    /**
     * Unlike the other names, this one has no HaoYouKB_ prefix; callers must pass exactly this
     * text, ignoring case.
     */
    private static final String FUNC_LOG_PAY_FINISH = "func_logPayFinish"; //充值成功上报给GTS

    private static final String FUNC_LOG_CUSTOM_EVENT = "HaoYouKB_logCustomEvent"; //自定义事件
    private static final String FUNC_GET_LOG_BASIC_INFO = "HaoYouKB_getLogBasicInfo"; //获取设备基础信息

    @Override
    public boolean isSurportFunc(String func) {
        // Lists the same 18 names that invoke dispatches. The comparison ignores case, so
        // "haoyoukb_opensupport" is accepted just like the constant.
        return FUNC_OPEN_BILLBOARD_PANEL.equalsIgnoreCase(func) ||
                FUNC_LOAD_BILLBOARD_STATUS.equalsIgnoreCase(func) ||
                FUNC_OPEN_SUPPORT.equalsIgnoreCase(func) ||
                FUNC_GTS_OPEN_SUPPORT.equalsIgnoreCase(func) ||
                FUNC_GTS_OPEN_BILLBOARD.equalsIgnoreCase(func) ||
                FUNC_GTS_GET_BILLBOARD_MSG.equalsIgnoreCase(func) ||
                FUNC_GTS_IS_BILLBOARD_ENABLE.equalsIgnoreCase(func) ||
                FUNC_GTS_GET_DEVICE_ACTIVATION_STATUS.equalsIgnoreCase(func) ||
                FUNC_GTS_USE_ACTIVATION_CODE.equalsIgnoreCase(func) ||
                FUNC_GTS_USE_ACTIVATION_CODE_WITH_DIALOG.equalsIgnoreCase(func) ||
                FUNC_GTS_USE_GIFT_CODE.equalsIgnoreCase(func) ||
                FUNC_GTS_USE_GIFT_CODE_WITH_DIALOG.equalsIgnoreCase(func) ||
                FUNC_SAVE_GAME_DATA.equalsIgnoreCase(func) ||
                FUNC_GET_GAME_DATA.equalsIgnoreCase(func) ||
                FUNC_DELETE_GAME_DATA.equalsIgnoreCase(func) ||
                FUNC_LOG_PAY_FINISH.equalsIgnoreCase(func) ||
                FUNC_LOG_CUSTOM_EVENT.equalsIgnoreCase(func) ||
                FUNC_GET_LOG_BASIC_INFO.equalsIgnoreCase(func);
    }

    @Override
    public void init(final Activity act, SsjjFNInitListener listener) {
        LogUtil.i("init HaoYouKB Plugin ");
        this.mActivity = act;
        // Both observers are registered before any module setup and do not depend on it, so logout
        // and DLC purchase events are handled even while the update module is still initializing.
        registerLogoutCallback(); //注册登出回调
        registerDlcPurchaseCallback(); //注册DLC購買回調
        //初始化-更新
        if (FNToolConfig.isOpenForceUpdate && !TextUtils.isEmpty(FNToolConfig.gameId)) {
            LogUtil.i("调用好游快爆插件-强更模块");
            // While this path is taken, the billboard, support and GtsCore modules are initialized
            // only inside onSucceed. Until that callback fires, this class has not set them up.
            HykbAuxSDK.init(act, FNToolConfig.gameId, FNToolConfig.orientation, new HykbV2AuxInitListener() {
                @Override
                public void onSucceed() { //强更模块初始化成功回调
                    LogUtil.i("好游快爆插件-强更模块初始化成功");
                    // Same three calls, in the same order, as the else branch below.
                    initHykbBillboard(act);
                    initGtsKefu(act);
                    initGtsCore(act);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) { //errorCode为错误码，errorMsg为错误信息
                    LogUtil.i("好游快爆插件-强更模块初始化失败 code = " + errorCode + " message = " + errorMsg);
                    // The failure dialog comes from getAlertDialogBuilder and offers only one
                    // button, which ends the app.
                    AlertDialog.Builder builder = getAlertDialogBuilder(act);
                    builder.setMessage("更新模块初始化失败，请重启游戏尝试。");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The process is killed first; System.exit follows as a second way to
                            // stop if the kill does not end execution.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // Because the dialog cannot be cancelled, back or outside taps cannot dismiss
                    // it, and the player can only leave through the button.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        } else {
            LogUtil.i("好游快爆插件-强更模块未开启");
            initHykbBillboard(act);
            initGtsKefu(act);
            initGtsCore(act);
        }

        //初始化-通用存档模块
        initCommonFenriRex(act);
    }

    /**
     * 初始化GTS客服模块
     */
    private void initGtsKefu(Activity act) {
        // gameId, kefuChannel and kefuSecret must all be non-empty; if any one is missing, support
        // is skipped with only a log line. gameId is the same value used for the update and
        // billboard modules.
        if (!TextUtils.isEmpty(FNToolConfig.gameId) && !TextUtils.isEmpty(FNToolConfig.kefuChannel) && !TextUtils.isEmpty(FNToolConfig.kefuSecret)) {
            LogUtil.i("好游快爆插件-GtsSupport初始化");
            GtsSupport.initSDK(act, FNToolConfig.gameId, FNToolConfig.orientation, FNToolConfig.kefuChannel, FNToolConfig.kefuSecret);
        } else {
            LogUtil.i("好游快爆插件-GtsSupport初始化失败，kefuChannel或kefuSecret未配置");
        }
    }

    /**
     * 初始化GTS上报模块
     */
    private void initGtsCore(Activity act) {
        // Only gtsGameId and gstKey are checked. gtsChannel is passed to the builder as it is,
        // even when empty.
        if (!TextUtils.isEmpty(FNToolConfig.gtsGameId) && !TextUtils.isEmpty(FNToolConfig.gstKey)) {
            LogUtil.i("好游快爆插件-GtsCore初始化");
            // The Activity is passed twice, as the init argument and through setContext on the
            // options builder.
            GtsCore.init(act, new GtsCoreOptions.Builder()
                            .setContext(act) // 设置上下文
                            .setGameId(FNToolConfig.gtsGameId)
                            .setKey(FNToolConfig.gstKey)// 设置秘钥
                            .setOrientation(FNToolConfig.orientation)
                            .setChannel(FNToolConfig.gtsChannel)
                            .build(),
                    new GtsInitListener() {
                        @Override
                        public void onSucceed() {// 初始化成功
                            LogUtil.i("好游快爆插件-GtsCore初始化成功");
                            // The start event is committed only after a successful init, once for
                            // each call of this method.
                            GtsStat.startEvent().commit();
                            LogUtil.i("快爆GTS激活事件上报");
                        }

                        @Override
                        public void onFailed(int code, String msg) {// 初始化失败
                            LogUtil.i("好游快爆插件-GtsCore初始化失败 code = " + code + " message = " + msg);
                        }
                    }
            );
        } else {
            LogUtil.i("好游快爆插件-GtsCore初始化失败，gtsGameId或gstKey未配置");
        }
    }

    /**
     * 初始化通用存档模块
     */
    private void initCommonFenriRex(Activity act) {
        String commonFenriRexAppId = FNToolConfig.commonFenriRexAppId;
        String commonFenriRexAppKey = FNToolConfig.commonFenriRexAppKey;
        if (!TextUtils.isEmpty(commonFenriRexAppId) && !TextUtils.isEmpty(commonFenriRexAppKey)) {
            LogUtil.i("好游快爆插件-通用云存档模块初始化");
            // Passes the Application rather than the Activity. Unlike the modules above, this runs
            // straight from init without waiting for the update module.
            FenriRexManager.INSTANCE.initAppIdAndKey(act.getApplication(), commonFenriRexAppId, commonFenriRexAppKey);
        } else {
            LogUtil.i("好游快爆插件-通用云存档模块初始化失败，commonFenriRexAppId或commonFenriRexAppKey未配置");
        }
    }

    /**
     * 初始化公告模块
     */
    private void initHykbBillboard(Activity act) {
        LogUtil.i("好游快爆插件-公告模块初始化");
        // Called even when gameId is empty, as the init else branch allows. Success or failure is
        // only logged and does not stop the other modules.
        HykbBillboard.init(act, FNToolConfig.gameId, FNToolConfig.orientation, new BillBoardInitListener() {
            /**
             *  初始化成功
             */
            @Override
            public void onSucceed() {
                LogUtil.i("好游快爆插件-公告模块初始化成功");
            }

            /**
             *  初始化失败
             * @param errCode 错误码
             * @param errMsg 错误信息
             *
             */
            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.i("好游快爆插件-公告模块初始化失败 code = " + errCode + " message = " + errMsg);
            }
        });
    }

    /**
     *  注册DLC購買回調
     */
    private void registerDlcPurchaseCallback() {
        // Observes only "onDlcPurchaseSuccess" through FNEventManager and converts a successful
        // purchase into a GtsStat recharge event.
        final String[] events = new String[]{"onDlcPurchaseSuccess"};
        FNEventManager.getInstance().addObserver(events, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams params) {
                if (params != null) {
                    // The event payload carries its name, a state string and a JSON text under
                    // eventData.
                    String event = params.get("eventName");
                    String eventState = params.get("eventState");
                    String jsonParam = params.get("eventData");

                    Log.i("fnsdk", "=== fnsdk receive event=" + event + ", state=" + eventState + ", data=" + jsonParam);

                    // Only state "1" counts as success; the event name is compared ignoring case.
                    if (event.equalsIgnoreCase("onDlcPurchaseSuccess") && "1".equalsIgnoreCase(eventState)) {
                        SsjjFNParams eventParam = new SsjjFNParams();
                        // eventData is parsed as JSON into a fresh SsjjFNParams, from which price
                        // and goodsName are read.
                        eventParam.fromJson(jsonParam);
                        String strPrice = eventParam.get("price");
                        // The goods name defaults to "DLC" when eventData has no goodsName.
                        String strGoodsName = eventParam.get("goodsName", "DLC");
                        try {
                            // For example, price "6.00" becomes 6.0f and is reported with the
                            // goods name. A missing or non-numeric price makes parseFloat throw;
                            // the catch prints the trace and no recharge event is sent.
                            float price = Float.parseFloat(strPrice);
                            GtsStat.rechargeEvent(price, strGoodsName).commit(); //充值成功事件统计
                            LogUtil.i("快爆Gts DLC購買成功上报, price = " + price + ", goodsName = " + strGoodsName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 注册登出回调
     */
    private void registerLogoutCallback() {
        // Observes "logout" events. On state "1", the stored uid and the GtsStat uid are reset.
        final String[] events = new String[]{"logout"};
        FNEventManager.getInstance().addObserver(events, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams params) {
                if (params != null) {
                    String event = params.get("eventName");
                    String eventState = params.get("eventState");
                    String jsonParam = params.get("eventData");

                    Log.i("fnsdk", "=== fnsdk receive event=" + event + ", state=" + eventState + ", data=" + jsonParam);

                    // Only mUid and the GtsStat uid are cleared; the role and server fields keep
                    // their last values. After this, the code handlers work with an empty device
                    // id.
                    if (event.equalsIgnoreCase("logout") && "1".equalsIgnoreCase(eventState)) {
                        mUid = "";
                        GtsStat.setUid(""); //设置uid
                    }
                }
            }
        });
    }

    /**
     * 入口方法，外部调用
     */
    @Override
    public boolean invoke(Activity act, String func, SsjjFNParams in,
                          SsjjFNListener cb) {
        // A true result means only that the call was dispatched. Most handlers post their work to
        // the UI thread and answer cb later, and any other name returns false.
        if (FUNC_OPEN_BILLBOARD_PANEL.equalsIgnoreCase(func)) { //打开公告面板
            openBillBoardPanel(act, in, cb);
            return true;
        } else if (FUNC_LOAD_BILLBOARD_STATUS.equalsIgnoreCase(func)) { //获取公告未读状态
            loadBillBoardStatus(act, in, cb);
            return true;
        } else if (FUNC_GTS_OPEN_SUPPORT.equalsIgnoreCase(func) || FUNC_OPEN_SUPPORT.equalsIgnoreCase(func)) { //打开客服界面
            gtsOpenSupport(act, in, cb);
            return true;
        } else if (FUNC_GTS_OPEN_BILLBOARD.equalsIgnoreCase(func)) { //打开GTS公告欄頁面
            gtsOpenBillBoard(act, in, cb);
            return true;
        } else if (FUNC_GTS_GET_BILLBOARD_MSG.equalsIgnoreCase(func)) { //獲取GTS公告欄訊息
            gtsGetBillboardMsg(act, in, cb);
            return true;
        } else if (FUNC_GTS_IS_BILLBOARD_ENABLE.equalsIgnoreCase(func)) { //公告欄功能是否開啟獲取
            gtsIsBillboardEnable(act, in, cb);
            return true;
        } else if (FUNC_GTS_GET_DEVICE_ACTIVATION_STATUS.equalsIgnoreCase(func)) { //獲取當前設備激活狀態
            gtsDeviceActivationStatus(act, in, cb);
            return true;
        } else if (FUNC_GTS_USE_ACTIVATION_CODE.equalsIgnoreCase(func)) { //GTS激活碼使用
            gtsUseActivationCode(act, in, cb);
            return true;
        } else if (FUNC_GTS_USE_ACTIVATION_CODE_WITH_DIALOG.equalsIgnoreCase(func)) { //GTS激活碼帶彈窗使用
            gtsUseActivationCodeWithDialog(act, in, cb);
            return true;
        } else if (FUNC_GTS_USE_GIFT_CODE.equalsIgnoreCase(func)) { //GTS礼包碼使用
            gtsUseGiftCode(act, in, cb);
            return true;
        } else if (FUNC_GTS_USE_GIFT_CODE_WITH_DIALOG.equalsIgnoreCase(func)) { //GTS礼包碼带弹窗使用
            gtsUseGiftCodeWithDialog(act, in, cb);
            return true;
        } else if (FUNC_SAVE_GAME_DATA.equalsIgnoreCase(func)) { //通用雲存檔-存檔
            saveGameData(act, in, cb);
            return true;
        } else if (FUNC_GET_GAME_DATA.equalsIgnoreCase(func)) { //通用雲存檔-獲取存檔數據
            getGameData(act, in, cb);
            return true;
        } else if (FUNC_DELETE_GAME_DATA.equalsIgnoreCase(func)) { //通用雲存檔-刪除存檔
            deleteGameData(act, in, cb);
            return true;
        } else if (FUNC_LOG_PAY_FINISH.equalsIgnoreCase(func)) {
            logPayFinish(act, in, cb);
            return true;
        } else if (FUNC_LOG_CUSTOM_EVENT.equalsIgnoreCase(func)) {
            logCustomEvent(act, in, cb);
            return true;
        } else if (FUNC_GET_LOG_BASIC_INFO.equalsIgnoreCase(func)) {
            getLogBasicInfo(act, in, cb);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取设备基础信息
     */
    private void getLogBasicInfo(Activity act, SsjjFNParams in, SsjjFNListener cb) {
        // Reads MobileAnalytics.getBasicInfo on the UI thread and returns its string under
        // "basicInfo". A thrown exception is reported as code 1 with empty params.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String memInfo = MobileAnalytics.getBasicInfo();
                    SsjjFNParams out = new SsjjFNParams();
                    out.put("basicInfo", memInfo);
                    LogUtil.i("获取基础信息成功, basicInfo = " + memInfo);
                    if (cb != null) {
                        cb.onCallback(0, "获取基础信息成功", out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cb != null) {
                        cb.onCallback(1, "获取基础信息失败, e = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 自定义事件
     */
    private void logCustomEvent(Activity act, SsjjFNParams in, SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty or missing eventName stops here with code 1, and nothing is sent to
                    // GtsStat.
                    String eventName = in.get("eventName", "");
                    if (TextUtils.isEmpty(eventName)) {
                        LogUtil.e("eventName is empty");
                        if (cb != null) {
                            cb.onCallback(1, "eventName不能为空！", new SsjjFNParams());
                        }
                        return;
                    }
                    HashMap<String, Object> eventMap = new HashMap<>();
                    // Every key except eventName becomes an event attribute. For example,
                    // eventName "stage_clear" with stage "3" and score "900" commits event
                    // "stage_clear" with the map {stage: "3", score: "900"}.
                    for (String key : in.keys()) {
                        if ("eventName".equals(key)) {
                            continue;
                        }
                        eventMap.put(key, in.get(key));
                    }
                    GtsStat.event(eventName, eventMap).commit();
                    LogUtil.i("快爆Gts自定义事件上报");
                    if (cb != null) {
                        cb.onCallback(0, "快爆Gts自定义事件上报成功", new SsjjFNParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cb != null) {
                        cb.onCallback(1, "快爆Gts自定义事件上报失败, e = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 充值成功上报给GTS
     */
    private void logPayFinish(Activity act, SsjjFNParams in, SsjjFNListener cb) {
        // cb is not called on any path of this method, so callers get no answer whether the report
        // is sent or not.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取商品信息
                    Object objProduct = in.getObj("param_pay_productinfo");
                    if (objProduct == null) {
                        LogUtil.i("getObj(param_pay_productinfo) return null, try get(param_pay_productInfo)");
                        objProduct = in.get("param_pay_productInfo");
                    }
                    LogUtil.i("param_pay_productinfo: " + objProduct);
                    if (objProduct == null) {
                        LogUtil.e("Not found param_pay_productinfo, params=" + in);
                    }

                    SsjjFNProduct product = null;
                    // Four value types are turned into an SsjjFNProduct: the product itself,
                    // SsjjFNParams or FNParam through their toJson, or a JSON string. A string
                    // that is not valid JSON leaves product null.
                    if (objProduct instanceof SsjjFNProduct) {
                        product = (SsjjFNProduct) objProduct;
                    } else if (objProduct instanceof SsjjFNParams) {
                        product = new SsjjFNProduct();
                        product.fromJson(((SsjjFNParams)objProduct).toJson());
                    } else if (objProduct instanceof FNParam) {
                        product = new SsjjFNProduct();
                        product.fromJson(((FNParam) objProduct).toJson());
                    } else if (objProduct instanceof String) { //json
                        try {
                            JSONObject jsobj = new JSONObject((String)objProduct);
                            product = new SsjjFNProduct();
                            product.fromJson(jsobj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String strPrice = "";
                    // If objProduct was null or of another type, product is still null, and
                    // reading product.price throws. The outer catch at the bottom only prints that
                    // trace.
                    if (!TextUtils.isEmpty(product.price)) {
                        strPrice = product.price;
                    }
                    LogUtil.i("price: " + strPrice);
                    try {
                        // For example, price "30" with productName "Gems" reports 30.0f and
                        // "Gems". An empty price makes parseFloat("") throw NumberFormatException,
                        // which is caught, so no recharge event is sent.
                        GtsStat.rechargeEvent(Float.parseFloat(strPrice), product.productName).commit(); //充值成功事件统计
                        LogUtil.i("快爆Gts充值成功事件上报");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通用雲存檔-存檔
     */
    private void saveGameData(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // uid falls back to mUid, customData to "{}", and every other field to an
                    // empty string, so a request can leave out any key.
                    String uid = in.get("uid", mUid); //渠道用户ID
                    String roleId = in.get("roleId", ""); //渠道角色ID
                    String customData = in.get("customData", "{}"); //开发者自定义数据字符串
                    String customName = in.get("customName", ""); //游戏内自定义数据名称
                    String namespace = in.get("namespace", ""); //命名空间
                    String fileLocalName = in.get("fileLocalName", ""); //文件名称
                    String fileFormat = in.get("fileFormat", ""); //文件格式
                    String description = in.get("description", ""); //文件说明
                    String filePath = in.get("filePath", ""); //文件本地路径
                    String coverLocalName = in.get("coverLocalName", ""); //封面文件名称
                    String coverFile = in.get("coverFile", ""); //封面本地路径
                    String state = in.get("state", ""); //保存类型
                    FenriRexData data = new FenriRexData();
                    data.setUid(uid);
                    data.setRoleId(roleId);
                    data.setCustomData(customData);
                    data.setCustomName(customName);
                    data.setNamespace(namespace);
                    data.setFileLocalName(fileLocalName);
                    data.setFileFormat(fileFormat);
                    data.setDescription(description);
                    // The request key "filePath" is stored with setArchiveFile; the names differ
                    // between the request and FenriRexData.
                    data.setArchiveFile(filePath);
                    data.setCoverLocalName(coverLocalName);
                    data.setCoverFile(coverFile);
                    data.setState(state);
                    LogUtil.i("好游快爆插件-存档数据：" + data.toString());
                    // The result arrives later through the listener. Success returns the new
                    // archive id under "saveId"; failure returns code 1 with the manager's code
                    // and message in the text.
                    FenriRexManager.INSTANCE.saveArchive(data, new SaveCloudArchivesListener() {
                        @Override
                        public void onSuccess(String saveId) {
                            LogUtil.i("好游快爆插件-保存数据成功, 存档id：" + saveId);
                            SsjjFNParams out = new SsjjFNParams();
                            out.put("saveId", saveId);
                            if (cb != null) {
                                cb.onCallback(0, "保存数据成功", out);
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            LogUtil.i("好游快爆插件-保存数据失败 code = " + errCode + " message = " + errMsg);
                            if (cb != null) {
                                cb.onCallback(1, "保存数据失败, code = " + errCode + " message = " + errMsg, new SsjjFNParams());
                            }
                        }
                    });
                } catch (Exception e) {
                    // Only exceptions thrown while building or submitting the request end up here;
                    // errors from the save itself come through onFailed.
                    if (cb != null) {
                        cb.onCallback(1, "存档失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 通用雲存檔-獲取存檔數據
     */
    private void getGameData(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A read sends only uid, roleId, saveId and state. Empty saveId and state are
                    // passed to the manager as they are.
                    String uid = in.get("uid", mUid); //渠道用户ID
                    String roleId = in.get("roleId", ""); //渠道角色ID
                    String saveId = in.get("saveId", ""); //存档id
                    String state = in.get("state", ""); //保存类型
                    FenriRexData data = new FenriRexData();
                    data.setUid(uid);
                    data.setRoleId(roleId);
                    data.setSaveId(saveId);
                    data.setState(state);
                    FenriRexManager.INSTANCE.readArchive(data, new ReadCloudArchivesListener() {
                        // 读档数据为JSON数组，每项按save_id放入结果
                        @Override
                        public void onSuccess(String data) {
                            // This String parameter hides the outer FenriRexData named data, so
                            // inside this callback data is the raw JSON text returned by the
                            // manager.
                            LogUtil.i("好游快爆插件-读取数据成功, 读档数据：" + data);
                            try {
                                // For example,
                                // [{"save_id":"a1","file_url":"u","name":"n","custom_data":"{}","uid":"7","role_id":"r"}]
                                // gives a result in which key "a1" holds fileUrl "u", customName
                                // "n", customData "{}", uid "7" and roleId "r". An empty array
                                // "[]" still reports code 0, with an empty result.
                                JSONArray dataArr = new JSONArray(data);
                                SsjjFNParams resultInfo = new SsjjFNParams();
                                for (int i = 0; i < dataArr.length(); i++) {
                                    JSONObject itemObj = dataArr.getJSONObject(i);
                                    SsjjFNParams item = new SsjjFNParams();
                                    item.put("fileUrl", itemObj.getString("file_url"));
                                    item.put("customName", itemObj.getString("name"));
                                    item.put("customData", itemObj.getString("custom_data"));
                                    item.put("uid", itemObj.getString("uid"));
                                    item.put("roleId", itemObj.getString("role_id"));
                                    resultInfo.putObj(itemObj.getString("save_id"), item);
                                }
                                SsjjFNParams out = new SsjjFNParams();
                                // The nested params are serialized with toJson and returned as one
                                // value under "result", which callers have to parse.
                                out.put("result", resultInfo.toJson());
                                if (cb != null) {
                                    cb.onCallback(0, "读取数据成功", out);
                                }
                            } catch (Exception e) {
                                // getString throws if any item lacks one of the keys read above;
                                // cb is then told the read failed.
                                LogUtil.i("好游快爆插件-读取数据失败, 读档数据解析失败：" + e.getMessage());
                                if (cb != null) {
                                    cb.onCallback(1, "读取数据失败, 读档数据解析失败：" + e.getMessage(), new SsjjFNParams());
                                }
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            LogUtil.i("好游快爆插件-读取数据失败 code = " + errCode + " message = " + errMsg);
                            if (cb != null) {
                                cb.onCallback(1, "读取数据失败, code = " + errCode + " message = " + errMsg, new SsjjFNParams());
                            }
                        }
                    });
                } catch (Exception e) {
                    if (cb != null) {
                        cb.onCallback(1, "读档失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 通用雲存檔-刪除存檔
     */
    private void deleteGameData(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds the same four-field request as getGameData; uid falls back to mUid
                    // when the request has none.
                    String uid = in.get("uid", mUid); //渠道用户ID
                    String roleId = in.get("roleId", ""); //渠道角色ID
                    String saveId = in.get("saveId", ""); //存档id
                    String state = in.get("state", ""); //保存类型
                    FenriRexData data = new FenriRexData();
                    data.setUid(uid);
                    data.setRoleId(roleId);
                    data.setSaveId(saveId);
                    data.setState(state);
                    // Success carries no data; failure returns code 1 with the manager's code and
                    // message in the text.
                    FenriRexManager.INSTANCE.removeArchive(data, new RemoveCloudArchivesListener() {
                        @Override
                        public void onSuccess() {
                            LogUtil.i("好游快爆插件-删除数据成功");
                            if (cb != null) {
                                cb.onCallback(0, "删除数据成功", new SsjjFNParams());
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            LogUtil.i("好游快爆插件-删除数据失败 code = " + errCode + " message = " + errMsg);
                            if (cb != null) {
                                cb.onCallback(1, "删除数据失败, code = " + errCode + " message = " + errMsg, new SsjjFNParams());
                            }
                        }
                    });
                } catch (Exception e) {
                    if (cb != null) {
                        cb.onCallback(1, "删除数据失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * GTS礼包碼带弹窗使用
     */
    private void gtsUseGiftCodeWithDialog(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The device id is mUid when it matches [a-zA-Z0-9]+; otherwise it is replaced
                    // by Md5Utils.md5 of it. For example, "10086" is kept, while "ab_12" or an
                    // empty id after logout is hashed. A null mUid makes matches throw, and the
                    // catch reports code 1.
                    String deviceId = mUid;
                    if (!isAlphanumeric(deviceId)) { // 当deviceId不是纯字母和数字时，进行md5加密再使用
                        String newDeviceId = Md5Utils.md5(deviceId);
                        LogUtil.i("好游快爆插件-GTS礼包碼使用时，deviceId非纯字母数字，已转换为MD5。原deviceId = " + deviceId + ", newDeviceId = " + newDeviceId);
                        deviceId = newDeviceId;
                    }
                    // In this variant the SDK shows its own dialog to collect the gift code, so no
                    // "code" is read from the request. On success the gift name is returned under
                    // "giftName".
                    GtsCode.useGiftCodeWithDialog(act, deviceId, new GtsGiftCodeListener() {
                        /**
                         *  礼包码使用成功
                         * @param giftName 礼包名称
                         */
                        @Override
                        public void onSucceed(String giftName) {
                            LogUtil.i("好游快爆插件-GTS礼包碼使用成功, giftName = " + giftName);
                            if (cb != null) {
                                SsjjFNParams out = new SsjjFNParams();
                                out.put("giftName", giftName);
                                cb.onCallback(0, "礼包碼使用成功", out);
                            }
                        }

                        /**
                         *  礼包码使用失败
                         * @param errCode 错误码
                         * @param errMsg 错误信息
                         */
                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            LogUtil.i("好游快爆插件-GTS礼包碼使用失败 code = " + errCode + " message = " + errMsg);
                            if (cb != null) {
                                cb.onCallback(1, "礼包碼使用失败, code = " + errCode + " message = " + errMsg, new SsjjFNParams());
                            }
                        }
                    });
                } catch (Exception e) {
                    if (cb != null) {
                        cb.onCallback(1, "礼包碼使用失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * GTS礼包碼使用
     */
    private void gtsUseGiftCode(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String deviceId = mUid;
                    if (!isAlphanumeric(deviceId)) { // 当deviceId不是纯字母和数字时，进行md5加密再使用
                        String newDeviceId = Md5Utils.md5(deviceId);
                        LogUtil.i("好游快爆插件-GTS礼包碼使用时，deviceId非纯字母数字，已转换为MD5。原deviceId = " + deviceId + ", newDeviceId = " + newDeviceId);
                        deviceId = newDeviceId;
                    }
                    // The code comes from "code" and defaults to an empty string, which is passed
                    // to GtsCode as it is.
                    String giftCode = in.get("code", "");
                    GtsCode.useGiftCode(deviceId, giftCode, new GtsGiftCodeListener() {
                        /**
                         *  礼包码使用成功
                         * @param giftName 礼包名称
                         */
                        @Override
                        public void onSucceed(String giftName) {
                            LogUtil.i("好游快爆插件-GTS礼包碼使用成功, giftName = " + giftName);
                            if (cb != null) {
                                SsjjFNParams out = new SsjjFNParams();
                                out.put("giftName", giftName);
                                cb.onCallback(0, "礼包碼使用成功", out);
                            }
                        }

                        /**
                         *  礼包码使用失败
                         * @param errCode 错误码
                         * @param errMsg 错误信息
                         */
                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            LogUtil.i("好游快爆插件-GTS礼包碼使用失败 code = " + errCode + " message = " + errMsg);
                            if (cb != null) {
                                cb.onCallback(1, "礼包碼使用失败, code = " + errCode + " message = " + errMsg, new SsjjFNParams());
                            }
                        }
                    });
                } catch (Exception e) {
                    if (cb != null) {
                        cb.onCallback(1, "礼包碼使用失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * GTS激活碼带弹窗使用
     */
    private void gtsUseActivationCodeWithDialog(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String deviceId = mUid;
                    // The same device id derivation as the gift code handlers, so one user gets
                    // the same id for both kinds of code.
                    if (!isAlphanumeric(deviceId)) { // 当deviceId不是纯字母和数字时，进行md5加密再使用
                        String newDeviceId = Md5Utils.md5(deviceId);
                        LogUtil.i("好游快爆插件-GTS激活碼使用时，deviceId非纯字母数字，已转换为MD5。原deviceId = " + deviceId + ", newDeviceId = " + newDeviceId);
                        deviceId = newDeviceId;
                    }
                    // The SDK shows its own dialog to collect the activation code. Success returns
                    // no data.
                    GtsCode.useActivationCodeWithDialog(act, deviceId, new GtsActivationCodeListener() {
                        @Override
                        public void onSucceed() {
                            LogUtil.i("好游快爆插件-GTS激活碼使用成功");
                            if (cb != null) {
                                cb.onCallback(0, "激活碼使用成功", new SsjjFNParams());
                            }
                        }

                        @Override
                        public void onFailed(int i, String s) {
                            LogUtil.i("好游快爆插件-GTS激活碼使用失败 code = " + i + " message = " + s);
                            if (cb != null) {
                                cb.onCallback(1, "激活碼使用失败, code = " + i + " message = " + s, new SsjjFNParams());
                            }
                        }
                    });
                } catch (Exception e) {
                    if (cb != null) {
                        cb.onCallback(1, "激活碼使用失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * GTS激活碼使用
     */
    private void gtsUseActivationCode(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String deviceId = mUid;
                    if (!isAlphanumeric(deviceId)) { // 当deviceId不是纯字母和数字时，进行md5加密再使用
                        String newDeviceId = Md5Utils.md5(deviceId);
                        LogUtil.i("好游快爆插件-GTS激活碼使用时，deviceId非纯字母数字，已转换为MD5。原deviceId = " + deviceId + ", newDeviceId = " + newDeviceId);
                        deviceId = newDeviceId;
                    }
                    // Same "code" key as gtsUseGiftCode; a missing value is sent as an empty
                    // string.
                    String code = in.get("code", "");
                    GtsCode.useActivationCode(deviceId, code, new GtsActivationCodeListener() {
                        /**
                         *  激活码使用成功
                         */
                        @Override
                        public void onSucceed() {
                            LogUtil.i("好游快爆插件-GTS激活碼使用成功");
                            if (cb != null) {
                                cb.onCallback(0, "激活碼使用成功", new SsjjFNParams());
                            }
                        }

                        /**
                         *  激活码使用失败
                         * @param errCode 错误码
                         * @param errMsg 错误信息
                         */
                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            LogUtil.i("好游快爆插件-GTS激活碼使用失败 code = " + errCode + " message = " + errMsg);
                            if (cb != null) {
                                cb.onCallback(1, "激活碼使用失败, code = " + errCode + " message = " + errMsg, new SsjjFNParams());
                            }
                        }
                    });
                } catch (Exception e) {
                    if (cb != null) {
                        cb.onCallback(1, "激活碼使用失败，msg = " + e.getMessage(), new SsjjFNParams());
                    }
                }
            }
        });
    }

    /**
     * 獲取當前設備激活狀態
     */
    private void gtsDeviceActivationStatus(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String deviceId = mUid;
                    // The same derivation as the other code handlers; only the log text differs.
                    if (!isAlphanumeric(deviceId)) { // 当deviceId不是纯字母和数字时，进行md5加密再使用
                        String newDeviceId = Md5Utils.md5(deviceId);
                        LogUtil.i("好游快爆插件-GTS激活碼使用时，deviceId非纯字母数字，已转换为MD5。原deviceId = " + deviceId + ", newDeviceId = " + newDeviceId);
                        deviceId = newDeviceId;
                    }
                    // Both outcomes report code 0, and the answer is in "isActivated" as the
                    // string "true" or "false". Any onFailed, whatever its code, is therefore
                    // shown to callers as "not activated".
                    GtsCode.checkDevice(deviceId, new GtsActivationCodeListener() {
                        @Override
                        public void onSucceed() {
                            LogUtil.i("好游快爆-GTS设备激活成功");
                            SsjjFNParams out = new SsjjFNParams();
                            out.put("isActivated", "true");
                            if (cb != null) {
                                cb.onCallback(0, "设备已激活", out);
                            }
                        }

                        @Override
                        public void onFailed(int i, String s) {
                            LogUtil.i("好游快爆-GTS设备激活失败 code = " + i + " message = " + s);
                            SsjjFNParams out = new SsjjFNParams();
                            out.put("isActivated", "false");
                            if (cb != null) {
                                cb.onCallback(0, "设备未激活", out);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Unlike the other handlers, an exception here is only printed and cb gets no
                    // answer.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 公告欄功能是否開啟獲取
     */
    private void gtsIsBillboardEnable(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Queries the billboard state on the UI thread and turns the boolean into the
                    // string "true" or "false" under "enable".
                    String enable = BillboardManager.getInstance().isBillboardEnable() ? "true" : "false";
                    SsjjFNParams out = new SsjjFNParams();
                    out.put("enable", enable);
                    if (cb != null) cb.onCallback(0, "公告是否开启获取成功", out);
                } catch (Exception e) {
                    if (cb != null) cb.onCallback(1, "获取公告是否开启失败，msg = " + e.getMessage(), new SsjjFNParams());
                }
            }
        });
    }

    /**
     * 獲取GTS公告欄訊息
     */
    private void gtsGetBillboardMsg(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns the same "unread" key with "true" or "false" values as
                    // loadBillBoardStatus, but takes them from the GTS billboard.
                    GtsBillboard.getBillboardMsg(new GtsBillboardMsgListener() {
                        @Override
                        public void onSucceed(boolean unread) { //若获取成功，会返回是否有未读消息
                            LogUtil.i("公告未读状态：" + unread);
                            String flag = unread ? "true" : "false";
                            SsjjFNParams out = new SsjjFNParams();
                            out.put("unread", flag);
                            if (cb != null) cb.onCallback(0, "公告未读状态获取成功", out);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("公告未读状态获取失败：code：" + code + ", message: " + msg);
                            if (cb != null) cb.onCallback(1, "公告未读状态获取失败, code：" + code + ", message: " + msg, new SsjjFNParams());
                        }
                    });
                } catch (Exception e) {
                    if (cb != null) cb.onCallback(1, "获取公告消息失败，msg = " + e.getMessage(), new SsjjFNParams());
                }
            }
        });
    }

    /**
     * 打開GTS公告欄頁面
     */
    private void gtsOpenBillBoard(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Code 0 is sent only when the board closes, through onClose, not when it
                    // opens. Callers waiting for this answer therefore wait until the player
                    // closes the board.
                    GtsBillboard.openBillboard(act, new GtsBillboardListener() {
                        @Override
                        public void onClose() {
                            LogUtil.i("公告已关闭");
                            if (cb != null) cb.onCallback(0, "打开公告成功", new SsjjFNParams());
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            if (cb != null) cb.onCallback(1, "打开公告失败，code：" + code + ", message: " + msg, new SsjjFNParams());
                        }
                    });
                } catch (Exception e) {
                    if (cb != null) cb.onCallback(1, "打开公告失败，msg = " + e.getMessage(), new SsjjFNParams());
                }
            }
        });
    }

    /**
     * 打开公告面板
     */
    private void openBillBoardPanel(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // As with the GTS board, success is reported when the panel is closed, through
                    // onPanelClose, and the message text says it opened.
                    HykbBillboard.openBillBoardPanel(act, new BillBoardPanelListener() {
                        /**
                         * 当SDK内部公告面板关闭后回调，开发者可以监听公告面板什么时候被关闭
                         */
                        @Override
                        public void onPanelClose() {
                            LogUtil.i("公告已关闭");
                            if (cb != null) cb.onCallback(0, "打开公告成功", new SsjjFNParams());
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("公告面板打开失败 -- code：" + code + ", message: " + msg);
                            if (cb != null) cb.onCallback(1, "打开公告失败，code：" + code + ", message: " + msg, new SsjjFNParams());
                        }
                    });
                } catch (Exception e) {
                    if (cb != null) cb.onCallback(1, "打开公告失败，msg = " + e.getMessage(), new SsjjFNParams());
                }
            }
        });
    }

    /**
     * 获取公告未读状态
     */
    private void loadBillBoardStatus(final Activity act, final SsjjFNParams in, final SsjjFNListener cb) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The unread flag arrives through onResult and is returned as "unread" =
                    // "true" or "false"; failures return code 1 with the SDK's code and message.
                    HykbBillboard.loadBillBoardStatus(act, new BillBoardUnreadListener() {
                        @Override
                        public void onResult(boolean unread) { //若获取成功，会返回是否有未读消息
                            LogUtil.i("公告未读状态：" + unread);
                            String flag = unread ? "true" : "false";
                            SsjjFNParams out = new SsjjFNParams();
                            out.put("unread", flag);
                            if (cb != null) cb.onCallback(0, "公告未读状态获取成功", out);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtil.i("公告未读状态获取失败：code：" + code + ", message: " + msg);
                            if (cb != null) cb.onCallback(1, "公告未读状态获取失败, code：" + code + ", message: " + msg, new SsjjFNParams());
                        }
                    });
                } catch (Exception e) {
                    if (cb != null) cb.onCallback(1, "公告未读状态获取失败，msg = " + e.getMessage(), new SsjjFNParams());
                }
            }
        });
    }

    /**
     * 打开客服界面
     */
    private void gtsOpenSupport(Activity act, SsjjFNParams in, SsjjFNListener cb) {
        // Unlike the other handlers, this runs on the caller's thread without runOnUiThread, and
        // it reports code 0 as soon as openSupport returns. The request's "uid" wins over mUid
        // when it is non-empty; for example, uid "555" is used even after a login with "100".
        try {
            String uid = mUid;
            String fpUid = in.get("uid", ""); //渠道用户ID
            if (!TextUtils.isEmpty(fpUid)) {
                uid = in.get("uid", "");
            }
            GtsSupport.openSupport(uid);
            if (cb != null) cb.onCallback(0, "打开客服成功, uid = " + uid, new SsjjFNParams());
        } catch (Exception e) {
            e.getMessage();
            if (cb != null) cb.onCallback(1, "打开客服失败，msg = " + e.getMessage(), new SsjjFNParams());
        }
    }

    /**
     * 更新框UI
     */
    private AlertDialog.Builder getAlertDialogBuilder(Context context) {

        // Builder choice: on API 11 (HONEYCOMB) and above, a Builder is created through reflection
        // with an int argument of 5; otherwise, or when reflection fails, the plain
        // Builder(Context) is used.
        int sdk = android.os.Build.VERSION.SDK_INT;
        AlertDialog.Builder builder = null;
        if (sdk >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Takes the first nested class of AlertDialog whose name ends in "Builder" and
                // calls its (Context, int) constructor. Any reflection error is swallowed, so
                // builder stays null and the fallback below applies.
                Class[] classes = AlertDialog.class.getDeclaredClasses();
                for (Class clazz : classes) {
                    if (clazz.getName().endsWith("Builder")) {
                        builder = (AlertDialog.Builder) (clazz.getConstructor(Context.class, int.class).newInstance(context, 5));
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        if (builder == null) {
            builder = new AlertDialog.Builder(context);
        }
        return builder;
    }

    /**
     * 判斷字符串是否為數字字母組合
     */
    private boolean isAlphanumeric(String str) {
        // The match covers the whole string, and "+" needs at least one character, so an empty
        // string is false. Only ASCII letters and digits pass: "abc123" is true, while "用户1" or
        // "a-1" is false.
        String regex = "[a-zA-Z0-9]+";
        return str.matches(regex);
    }

    /**
     * 退出
     */
    @Override
    public void exit(SsjjFNExitListener listener) {
        // Only logs; the exit listener is not called by this adapter.
        LogUtil.i("tool: exit");
    }

    /**
     * 显示平台退出框
     */
    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
    }

    /**
     * 设置用户回调
     */
    @Override
    public void setUserListener(SsjjFNUserListener userListener) {
    }

    /**
     * Empty; the user id reaches this adapter only through logLoginFinish.
     */
    @Override
    public void login(Activity act) {
        
    }

    /**
     * 登入完成
     */
    @Override
    public void logLoginFinish(String uid) {
        // Stores the uid used by the code and cloud-save handlers, then sets the GtsStat uid
        // before the login event below is committed.
        mUid = uid;
        GtsStat.setUid(uid); //设置uid
        // The login event is committed with an empty first argument and true.
        GtsStat.loginEvent("", true).commit(); //登录事件统计
        LogUtil.i("快爆Gts登录事件上报");
    }

    @Override
    public void logout(Activity act) {

    }

    @Override
    public void switchUser(Activity act) {

    }

    /**
     * 支付
     */
    @Override
    public void pay(Activity act, SsjjFNProduct product, SsjjFNPayListener listener) {

    }

    /**
     * Only records role and server data; nothing is reported to GtsStat, and roleLevel is not
     * stored.
     */
    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel,
                             String serverId, String serverName) {
        this.mRoleId = roleId;
        this.mRoleName = roleName;
        this.mServerId = serverId;
        this.mServerName = serverName;
    }

    /**
     * 创建角色日志
     */
    @Override
    public void logCreateRole(String roleId, String roleName,
                              String serverId, String serverName) {
        this.mRoleId = roleId;
        this.mRoleName = roleName;
        this.mServerId = serverId;
        this.mServerName = serverName;
        // Only the role name is passed to the create-role event; the ids stay in the fields.
        GtsStat.createRoleEvent(roleName).commit();
        LogUtil.i("快爆Gts创建角色事件上报");
    }

    @Override
    public void logSelectServer(String roleId, String roleName, String serverId) {
        // Updates only the server id and the role name; mRoleId and mServerName keep their
        // previous values.
        this.mServerId = serverId;
        this.mRoleName = roleName;
    }

    /**
     * 角色升级
     */
    @Override
    public void logRoleLevel(String level, String roleId) {
        try {
            // The level must parse as an int. For example, "12" reports 12, while "12.5" or an
            // empty string throws, which is caught, so no event is sent.
            GtsStat.updateLevelEvent(Integer.parseInt(level)).commit(); //角色等级事件统计
            LogUtil.i("快爆Gts角色等级事件上报");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From here to the end of the class, every override has an empty body, so these host calls
     * have no effect in this adapter.
     */
    @Override
    public void showUserCenter(Activity act) {

    }

    @Override
    public void showBBS(Activity act) {
    }

    /**
     * 触发Activity回调函数 onStart
     */
    @Override
    public void onStart() {
    }

    /**
     * 触发Activity回调函数 onResume
     */
    @Override
    public void onResume() {

    }

    /**
     * Lifecycle callbacks are not forwarded to any of the modules started in init.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 触发Activity回调函数 onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void share(Activity act) {
    }

    @Override
    public void showFloatBar(Activity act) {
        
    }

    @Override
    public void hideFloatBar(Activity act) {
        
    }

    @Override
    public void showGameCenter(Activity act) {
        
    }

    @Override
    public void setOauthData(Activity act, String args) {
        
    }

    /**
     * Version checks in this adapter happen only through HykbAuxSDK.init in init. This override
     * does nothing and never calls its listener.
     */
    @Override
    public void checkAndUpdateVersion(Activity act, SsjjFNUpdateListener listener) {

    }
}
