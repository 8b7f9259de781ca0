/*
 * Tests the haoyoukb tool plugin, which is loaded by class name through FNSDK.loadPlugin. The
 * tests set the static FNToolConfig fields, call init, the log methods and invoke with function
 * names, then check the code, message and params that each callback reports. setUp resets the
 * FNToolConfig fields the plugin reads, and tests that need another setup change them before
 * calling init. Functions that show a dialog answer only after the test clicks the positive button
 * of the latest AlertDialog. Effects that produce no callback are read back from the fnsdk and
 * GtsStat log tags.
 */
package com.lanvelor.fnsdk.tool.haoyoukb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.gts.sdk.core.util.Md5Utils;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnsdk.tool.haoyoukb.util.ImageFileHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {
    /**
     * A fully created Robolectric Activity, used as the context for every adapter call.
     */
    private Activity activity;
    /**
     * Held as the SsjjFNAdapter base type, so the tests go only through the adapter's public entry
     * points.
     */
    private SsjjFNAdapter adapter;

    /** One callback's code, message and params, as "code msg params". */
    private static class Answer implements SsjjFNListener {
        final CompletableFuture<String> result = new CompletableFuture<>();

        @Override
        public void onCallback(int code, String msg, SsjjFNParams params) {
            // params is rendered through its toString, which the tests compare as JSON text such
            // as {"unread":"false"}.
            result.complete(code + " " + msg + " " + params);
        }

        String get() throws Exception {
            // Idles the main looper first so that answers posted to it are delivered. It then
            // waits up to 10 seconds for answers from other threads; a missing answer throws
            // TimeoutException.
            shadowOf(Looper.getMainLooper()).idle();
            return result.get(10, TimeUnit.SECONDS);
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = (SsjjFNAdapter) FNSDK.loadPlugin("com.lanvelor.fnsdk.tool.haoyoukb.FNToolAdapter");
        // Force update on, with a gameId other than YOUR_GAME_ID, lets the update module start;
        // aFailedUpdateModuleStopsTheGameWithADialog shows that init goes no further when it does
        // not.
        FNToolConfig.isOpenForceUpdate = true;
        FNToolConfig.gameId = "12345";
        FNToolConfig.gtsGameId = "gts-1";
        FNToolConfig.gstKey = "gts-key";
        FNToolConfig.kefuChannel = "channel";
        FNToolConfig.kefuSecret = "secret";
        // Empty cloud-save ids keep that module off unless a test sets them, as
        // gameDataIsSavedReadAndDeletedOnTheCloudSaveServer does.
        FNToolConfig.commonFenriRexAppId = "";
        FNToolConfig.commonFenriRexAppKey = "";
    }

    private String invoke(String func, SsjjFNParams in) throws Exception {
        Answer answer = new Answer();
        // invoke returns true only for supported function names; for those, the answer is then
        // awaited.
        assertTrue(adapter.invoke(activity, func, in, answer));
        return answer.get();
    }

    private static String log(String tag) {
        // Joins every message logged under the tag, in order, so one substring check can match
        // anything logged during the test.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    private static void clickLatestDialog() {
        // Throws NullPointerException if no AlertDialog has been shown, so the preceding invoke
        // must have opened one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the click handler posts to the main looper, which is what
        // produces the callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initStartsEveryModuleAndTheBillboardsAnswer() throws Exception {
        // init must run first so that the billboard, support and stats modules exist for the calls
        // below; GtsStat logs start once they do.
        adapter.init(activity, null);
        assertTrue(log("GtsStat").contains("start"));

        Answer panel = new Answer();
        // The billboard panel answers only after its dialog is confirmed, so invoke is called
        // without waiting, the dialog is clicked, and only then is the answer read.
        adapter.invoke(activity, "haoyoukb_openbillboardpanel", new SsjjFNParams(), panel);
        clickLatestDialog();
        assertTrue(panel.get().startsWith("0 打开公告成功"));
        // With this setup, the stub reports unread as false.
        assertEquals("0 公告未读状态获取成功 {\"unread\":\"false\"}", invoke("HaoYouKB_loadBillBoardStatus", new SsjjFNParams()));

        Answer gtsBillboard = new Answer();
        adapter.invoke(activity, "HaoYouKB_gtsOpenBillboard", new SsjjFNParams(), gtsBillboard);
        clickLatestDialog();
        assertTrue(gtsBillboard.get().startsWith("0 打开公告成功"));
        assertEquals("0 公告未读状态获取成功 {\"unread\":\"false\"}", invoke("HaoYouKB_gtsGetBillboardMsg", new SsjjFNParams()));
        assertEquals("0 公告是否开启获取成功 {\"enable\":\"true\"}", invoke("HaoYouKB_gtsIsBillboardEnable", new SsjjFNParams()));

        SsjjFNParams support = new SsjjFNParams();
        support.put("uid", "player9");
        // The uid param is echoed back in the support message.
        assertTrue(invoke("HaoYouKB_openSupport", support).startsWith("0 打开客服成功, uid = player9"));
        assertTrue(invoke("HaoYouKB_gtsOpenSupport", new SsjjFNParams()).startsWith("0 打开客服成功"));
    }

    @Test
    public void aFailedUpdateModuleStopsTheGameWithADialog() {
        // YOUR_GAME_ID makes the update module fail. init stops at that point, so neither the
        // billboard module nor GtsStat logs a start.
        FNToolConfig.gameId = "YOUR_GAME_ID";
        adapter.init(activity, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新模块初始化失败，请重启游戏尝试。", shadowOf(dialog).getMessage().toString());
        // A non-cancelable dialog cannot be dismissed with back or an outside tap.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(log("fnsdk").contains("公告模块初始化"));
        assertFalse(log("GtsStat").contains("start"));
    }

    @Test
    public void withTheUpdateModuleOffOnlyTheConfiguredModulesStart() {
        // With force update off and gameId and gstKey empty, init runs through each module in turn
        // and logs why each one failed, rather than stopping at the first.
        FNToolConfig.isOpenForceUpdate = false;
        FNToolConfig.gameId = "";
        FNToolConfig.gstKey = "";
        adapter.init(activity, null);
        String log = log("fnsdk");
        assertTrue(log.contains("强更模块未开启"));
        assertTrue(log.contains("公告模块初始化失败"));
        assertTrue(log.contains("GtsSupport初始化失败"));
        assertTrue(log.contains("GtsCore初始化失败，gtsGameId或gstKey未配置"));
        assertTrue(log.contains("通用云存档模块初始化失败"));
    }

    @Test
    public void codesAreRefusedAndTheDeviceIsNotActivated() throws Exception {
        // The device and code functions use the logged-in uid, so login is recorded before them.
        adapter.logLoginFinish("player1");
        assertEquals("0 设备未激活 {\"isActivated\":\"false\"}", invoke("HaoYouKB_gtsGetDeviceActivationStatus", new SsjjFNParams()));
        SsjjFNParams code = new SsjjFNParams();
        code.put("code", "ABC-123");
        // The same code param is used for both calls. Activation fails with 2002 and the gift code
        // with 2003, and each is reported with callback code 1.
        assertTrue(invoke("HaoYouKB_gtsUseActivationCode", code).startsWith("1 激活碼使用失败, code = 2002"));
        assertTrue(invoke("HaoYouKB_gtsUseGiftCode", code).startsWith("1 礼包碼使用失败, code = 2003"));

        Answer withDialog = new Answer();
        // The dialog variants take no code param and answer only after their dialog's positive
        // button is clicked, with the same failure codes as the direct calls.
        adapter.invoke(activity, "HaoYouKB_gtsUseGiftCodeWithDialog", new SsjjFNParams(), withDialog);
        clickLatestDialog();
        assertTrue(withDialog.get().startsWith("1 礼包碼使用失败, code = 2003"));
        Answer activation = new Answer();
        adapter.invoke(activity, "HaoYouKB_gtsUseActivationCodeWithDialog", new SsjjFNParams(), activation);
        clickLatestDialog();
        assertTrue(activation.get().startsWith("1 激活碼使用失败, code = 2002"));
    }

    @Test
    public void aUidThatIsNotAlphanumericIsHashedIntoTheDeviceId() throws Exception {
        // player1 contains only letters and digits, so it is used as is and no MD5 conversion is
        // logged.
        adapter.logLoginFinish("player1");
        invoke("HaoYouKB_gtsGetDeviceActivationStatus", new SsjjFNParams());
        assertFalse(log("fnsdk").contains("已转换为MD5"));
        // The @ makes the uid non-alphanumeric, so the device id becomes Md5Utils.md5 of the uid,
        // logged after "newDeviceId = ".
        adapter.logLoginFinish("player@1");
        invoke("HaoYouKB_gtsGetDeviceActivationStatus", new SsjjFNParams());
        assertTrue(log("fnsdk").contains("newDeviceId = " + Md5Utils.md5("player@1")));
    }

    @Test
    public void gameDataIsSavedReadAndDeletedOnTheCloudSaveServer() throws Exception {
        StubServer server = new StubServer();
        rxhttp.n.domain = server.url() + "/";
        // A non-empty app id and key switch the cloud-save module on at init, unlike the empty
        // values from setUp.
        FNToolConfig.commonFenriRexAppId = "10086";
        FNToolConfig.commonFenriRexAppKey = "cloud-demo-key";
        adapter.init(activity, null);
        adapter.logLoginFinish("player1");
        // Only the file's path is passed in the save params; its content is what gets uploaded.
        File archive = File.createTempFile("slot", ".zip");
        Files.write(archive.toPath(), "progress".getBytes());
        SsjjFNParams save = new SsjjFNParams();
        save.put("roleId", "r1");
        save.put("customName", "slot 1");
        save.put("filePath", archive.getPath());
        String saved = invoke("HaoYouKB_saveGameData", save);
        assertTrue(saved, saved.startsWith("0 保存数据成功"));
        // The save id is parsed from the JSON that follows the message, starting at its first
        // brace. It is then used as the key in the read result and as the target of the delete.
        String saveId = new JSONObject(saved.substring(saved.indexOf('{'))).getString("saveId");

        SsjjFNParams role = new SsjjFNParams();
        role.put("roleId", "r1");
        String read = invoke("HaoYouKB_getGameData", role);
        // The read answer holds the saves as a JSON string under result, keyed by save id, so the
        // answer is parsed twice.
        JSONObject result = new JSONObject(new JSONObject(read.substring(read.indexOf('{'))).getString("result"));
        assertEquals("slot 1", result.getJSONObject(saveId).getString("customName"));
        assertEquals("player1", result.getJSONObject(saveId).getString("uid"));

        SsjjFNParams delete = new SsjjFNParams();
        delete.put("roleId", "r1");
        delete.put("saveId", saveId);
        assertTrue(invoke("HaoYouKB_deleteGameData", delete).startsWith("0 删除数据成功"));
        // Deleting the same save a second time fails with 404, which shows that the first delete
        // removed it.
        assertTrue(invoke("HaoYouKB_deleteGameData", delete).startsWith("1 删除数据失败, code = 404"));
        // This stub belongs to the test alone, since the class has no shared server to stop in an
        // @After method.
        server.stop();
    }

    @Test
    public void statsReachGtsWithTheLoggedInUser() throws Exception {
        adapter.logLoginFinish("player1");
        // Each log call is attributed to the uid from logLoginFinish, which appears as uid=player1
        // in the GtsStat lines.
        adapter.logCreateRole("r1", "Hero", "s1", "Server 1");
        adapter.logRoleLevel("7", "r1");
        SsjjFNParams event = new SsjjFNParams();
        event.put("eventName", "level_up");
        event.put("lv", "5");
        assertTrue(invoke("HaoYouKB_logCustomEvent", event).startsWith("0 "));
        String log = log("GtsStat");
        assertTrue(log, log.contains("login {account=, success=true} uid=player1"));
        assertTrue(log.contains("createRole {roleName=Hero} uid=player1"));
        assertTrue(log.contains("updateLevel {level=7} uid=player1"));
        assertTrue(log.contains("level_up {lv=5} uid=player1"));
        // A custom event with no eventName is refused with code 1.
        assertTrue(invoke("HaoYouKB_logCustomEvent", new SsjjFNParams()).startsWith("1 eventName不能为空！"));

        // The logout event clears the user, so the next level update logs an empty uid.
        FNEventManager.getInstance().postEvent("logout", "1", "");
        adapter.logRoleLevel("8", "r1");
        assertTrue(log("GtsStat").contains("updateLevel {level=8} uid="));
        adapter.init(activity, null);
        // init has run just above, before this purchase event. The event's JSON price "12" is
        // logged as a recharge with price 12.0 and the productName DLC.
        FNEventManager.getInstance().postEvent("onDlcPurchaseSuccess", "1", "{\"price\":\"12\"}");
        assertTrue(log("GtsStat").contains("recharge {price=12.0, productName=DLC}"));
    }

    @Test
    public void payFinishParsesThePriceOfEachProductForm() {
        // Product info can arrive as a nested SsjjFNParams under param_pay_productinfo or as JSON
        // text under param_pay_productInfo; the two keys differ in case.
        SsjjFNParams product = new SsjjFNParams();
        product.put("price", "0.99");
        product.put("productName", "gems");
        SsjjFNParams in = new SsjjFNParams();
        in.putObj("param_pay_productinfo", product);
        // Passing a null listener is accepted. The recharge appears only in GtsStat, where 0.99
        // stays 0.99 and "6" from the JSON form becomes 6.0.
        assertTrue(adapter.invoke(activity, "func_logPayFinish", in, null));
        SsjjFNParams json = new SsjjFNParams();
        json.put("param_pay_productInfo", "{\"price\":\"6\",\"productName\":\"coins\"}");
        adapter.invoke(activity, "func_logPayFinish", json, null);
        SsjjFNParams badPrice = new SsjjFNParams();
        // A price that is not a number logs no recharge at all, which the check that "bad" never
        // appears confirms.
        badPrice.put("param_pay_productInfo", "{\"price\":\"six\",\"productName\":\"bad\"}");
        adapter.invoke(activity, "func_logPayFinish", badPrice, null);
        String log = log("GtsStat");
        assertTrue(log, log.contains("recharge {price=0.99, productName=gems}"));
        assertTrue(log.contains("recharge {price=6.0, productName=coins}"));
        assertFalse(log.contains("bad"));
    }

    @Test
    public void basicInfoComesFromAnalyticsAndUnknownFuncsAreRefused() throws Exception {
        // Initializing MobileAnalytics with the application comes before asking for the basic info
        // it supplies.
        cn.m4399.analy.api.MobileAnalytics.init(activity.getApplication());
        assertTrue(invoke("HaoYouKB_getLogBasicInfo", new SsjjFNParams()).startsWith("0 获取基础信息成功 {\"basicInfo\":"));
        // An unknown function name makes invoke return false, and isSurportFunc agrees, while
        // known names such as func_logPayFinish return true.
        assertFalse(adapter.invoke(activity, "HaoYouKB_unknown", new SsjjFNParams(), null));
        assertFalse(adapter.isSurportFunc("HaoYouKB_unknown"));
        assertTrue(adapter.isSurportFunc("func_logPayFinish"));
    }

    @Test
    public void imagesAreSavedThroughTheHost() throws Exception {
        File image = File.createTempFile("shot", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        CompletableFuture<String> saved = new CompletableFuture<>();
        ImageFileHelper.saveImageToLocal(activity, image.getPath(), new ImageFileHelper.SaveImageToLocalCallback() {
            @Override public void onSuccess(String shareLocalPath) { saved.complete(shareLocalPath); }
            @Override public void onFailure() { saved.complete("failure"); }
        });
        // Unlike Answer.get, this get() has no timeout, so it returns only once one of the two
        // callbacks has fired.
        File copy = new File(saved.get());
        assertEquals(new File(activity.getCacheDir(), "taptap_share/" + image.getName()), copy);
        // Three bytes written and three read back show that the content was copied, not just a
        // file created under the same name.
        assertEquals(3, Files.readAllBytes(copy.toPath()).length);
    }
}
