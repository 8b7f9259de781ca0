/*
 * Runs a chain of calls into the analytics, operate, cloud-save, FN plug-in and ad SDKs as a JUnit
 * test under Robolectric, so each call has an Android runtime, and prints what each call returns.
 * The entry is either the JUnit runner or main(), which runs this class through JUnitCore. Before
 * each group of calls, the StubServer's URL is written into that SDK's static host field so its
 * requests go to this local server. Asynchronous answers are collected with latches, futures or
 * polling loops. Each polling loop idles the shadow main looper, so work posted to the main thread
 * actually runs.
 */
package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import cn.m4399.analy.EqualsRule;
import cn.m4399.analy.EventData;
import cn.m4399.analy.EventFilterQuery;
import cn.m4399.analy.EventRuleMatcher;
import cn.m4399.analy.AnalyticsHolder;
import cn.m4399.analy.RuleSet;
import cn.m4399.analy.api.MobileAnalytics;

import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.talmevik.fenrirex.bean.FenriRexData;
import com.talmevik.fenrirex.listener.ReadCloudArchivesListener;
import com.talmevik.fenrirex.listener.SaveCloudArchivesListener;
import com.talmevik.fenrirex.manage.FenriRexManager;

import com.bytedance.sdk.openadsdk.core.ugeno.flextemplate.FlexLayoutTemplates;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.component.OperateActivity;
import cn.m4399.operate.extension.ics.CustomerServiceFragment;
import cn.m4399.operate.support.Res;
import cn.m4399.operate.support.app.HtmlFragment;
import cn.m4399.operate.support.network.Request;

import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.model.UserConfig;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnsdk.tool.haoyoukb.FNToolConfig;
import com.talmevik.gameprotector.GameProtectManager;
import com.talmevik.gameprotector.detector.RootDetector;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The example: plays the hosts' part (a game, the ad SDK) inside an Android runtime and prints
 * what each call returned.
 */
@RunWith(RobolectricTestRunner.class)
public class Main {

    public static void main(String[] args) {
        // runClasses honours @RunWith, so main() also gets the Robolectric environment rather than
        // a plain JVM.
        org.junit.runner.Result result = JUnitCore.runClasses(Main.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Each output line reads "call -> value"; a null value prints as "null" through string
     * concatenation.
     */
    private static void print(String call, Object value) {
        System.out.println(call + " -> " + value);
    }

    /** The FN host invoking a plug-in func; a dialog the func opens is closed as a player would. */
    private static void invoke(SsjjFNAdapter plugin, Activity activity, String func, SsjjFNParams in) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        // The listener joins code, msg and params with spaces into the future; invoke waits for it
        // only when the plug-in returns true.
        boolean handled = plugin.invoke(activity, func, in, (code, msg, params) -> answer.complete(code + " " + msg + " " + params));
        // This returns the most recent dialog of the whole run, which may be one an earlier func
        // left behind; the isShowing check skips dismissed ones.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Runs the main-thread work posted so far, including whatever the button click triggered,
        // before the answer is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // get() throws TimeoutException after 10 seconds, so a func that never answers fails the
        // run instead of hanging it.
        print("invoke(" + func + ")", handled ? answer.get(10, TimeUnit.SECONDS) : "false");
    }

    @Test
    public void run() throws Exception {
        // The Application that Robolectric created serves as the game's context for every SDK
        // below.
        Application game = RuntimeEnvironment.getApplication();
        StubServer server = new StubServer();
        print("stand-in server", server.url());

        // A game running the protector.
        print("startProtectorSync(ROOT)", GameProtectManager.INSTANCE.startProtectorSync(game, GameProtectManager.ROOT));
        print("startProtectorSync(VIRTUAL)", GameProtectManager.INSTANCE.startProtectorSync(game, GameProtectManager.VIRTUAL));
        print("startProtectorSync(EMULATOR)", GameProtectManager.INSTANCE.startProtectorSync(game, GameProtectManager.EMULATOR));
        print("startProtectorSync(BLACKLISTS)", GameProtectManager.INSTANCE.startProtectorSync(game, GameProtectManager.BLACKLISTS));
        print("startProtectorSync(all)", GameProtectManager.INSTANCE.startProtectorSync(game, 15));
        GameProtectManager.INSTANCE.configBlackLists(new String[]{game.getPackageName()});
        // The BLACKLISTS check is run again after the list is set to the app's own package name,
        // and once more after null is passed, with each result printed.
        print("configBlackLists([own package]); startProtectorSync(BLACKLISTS)", GameProtectManager.INSTANCE.startProtectorSync(game, GameProtectManager.BLACKLISTS));
        GameProtectManager.INSTANCE.configBlackLists(null);
        print("configBlackLists(null); startProtectorSync(BLACKLISTS)", GameProtectManager.INSTANCE.startProtectorSync(game, GameProtectManager.BLACKLISTS));
        // blockingFirst waits for the first emitted item and throws if the observable completes
        // without one.
        print("RootDetector.createObservable()", new RootDetector(game).createObservable().blockingFirst());

        // A game's analytics calls, against the stand-in server.
        MobileAnalytics.init(game);
        // The Kotlin @JvmStatic var appears to Java as setServerHost. It is set before queryFilter
        // so the query uses this server.
        AnalyticsHolder.setServerHost(server.url());
        // getBasicInfo needs MobileAnalytics.init first: it reads AppContextHolder.context, a
        // lateinit property that throws if it has not been set.
        print("MobileAnalytics.getBasicInfo()", MobileAnalytics.getBasicInfo());
        CountDownLatch answered = new CountDownLatch(1);
        EventFilterQuery.queryFilter("session-1", (error, success) -> {
            print("EventFilterQuery.queryFilter(session-1)", "error=" + error + " success=" + success);
            answered.countDown();
        });
        // await's boolean is ignored, so after 10 seconds with no callback the run simply goes on.
        answered.await(10, TimeUnit.SECONDS);
        EventData event = new EventData();
        event.parse("{\"user\":{\"level\":5}}");
        // EqualsRule compares value.toString() with the expected text, so the parsed Integer 5
        // compares equal to "5".
        print("EventRuleMatcher.matches(user.level == 5)", EventRuleMatcher.matches(event,
                new RuleSet(Collections.singletonList(new EqualsRule("user.level", "5")))));

        // A game's cloud save: save, then read back, against the stand-in server.
        rxhttp.n.domain = server.url() + "/";
        // The cloud-save manager is initialised with app id and key before saveArchive is called.
        FenriRexManager.INSTANCE.initAppIdAndKey(game, "10086", "cloud-demo-key");
        FenriRexData data = new FenriRexData();
        data.setUid("player-1");
        data.setRoleId("role-1");
        data.setCustomName("slot 1");
        data.setFileFormat("zip");
        data.setArchiveFileBytes("progress".getBytes());
        // The count is 2: one for the save result and one for the read result. The read starts
        // only inside onSuccess, so when the save fails the latch reaches only 1 and await waits
        // the full 10 seconds.
        CountDownLatch saved = new CountDownLatch(2);
        FenriRexManager.INSTANCE.saveArchive(data, new SaveCloudArchivesListener() {
            @Override public void onSuccess(String saveId) {
                print("saveArchive", "saveId=" + saveId);
                saved.countDown();
                // Nesting the read inside the save's success means it reads back only after the
                // save has answered.
                FenriRexManager.INSTANCE.readArchive(data, new ReadCloudArchivesListener() {
                    @Override public void onSuccess(String items) { print("readArchive", items); saved.countDown(); }
                    @Override public void onFailed(int errCode, String errMsg) { print("readArchive", errCode + " " + errMsg); saved.countDown(); }
                });
            }
            @Override public void onFailed(int errCode, String errMsg) { print("saveArchive", errCode + " " + errMsg); saved.countDown(); }
        });
        saved.await(10, TimeUnit.SECONDS);

        // The FN host loading the haoyoukb plug-in by name and calling it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FNToolConfig.gameId = "12345";
        FNToolConfig.gtsGameId = "gts-1";
        FNToolConfig.gstKey = "gts-key";
        FNToolConfig.kefuChannel = "channel";
        FNToolConfig.kefuSecret = "secret";
        FNToolConfig.commonFenriRexAppId = "10086";
        FNToolConfig.commonFenriRexAppKey = "cloud-demo-key";
        // The plug-in is loaded by class name, as the FN host does, and cast to the adapter type.
        // The FNToolConfig statics above are set before loading.
        SsjjFNAdapter haoyoukb = (SsjjFNAdapter) FNSDK.loadPlugin("com.lanvelor.fnsdk.tool.haoyoukb.FNToolAdapter");
        haoyoukb.init(activity, null);
        haoyoukb.logLoginFinish("player1");
        haoyoukb.logCreateRole("role-1", "Hero", "s1", "Server 1");
        haoyoukb.logRoleLevel("2", "role-1");
        // loadBillBoardStatus runs both before and after openBillBoardPanel, so the two results
        // can be compared. "HaoYouKB_unknown" prints "false" whenever invoke returns false.
        for (String func : new String[]{"HaoYouKB_loadBillBoardStatus", "HaoYouKB_openBillBoardPanel", "HaoYouKB_loadBillBoardStatus",
                "HaoYouKB_gtsIsBillboardEnable", "HaoYouKB_gtsGetBillboardMsg", "HaoYouKB_gtsOpenSupport",
                "HaoYouKB_gtsGetDeviceActivationStatus", "HaoYouKB_gtsUseActivationCodeWithDialog", "HaoYouKB_getLogBasicInfo", "HaoYouKB_unknown"}) {
            invoke(haoyoukb, activity, func, new SsjjFNParams());
        }
        SsjjFNParams gameData = new SsjjFNParams();
        gameData.put("roleId", "role-1");
        gameData.put("customName", "slot 2");
        // A temporary file holding the bytes of "progress" is passed to the save func by its path.
        java.io.File archive = java.io.File.createTempFile("slot", ".zip");
        java.nio.file.Files.write(archive.toPath(), "progress".getBytes());
        gameData.put("filePath", archive.getPath());
        invoke(haoyoukb, activity, "HaoYouKB_saveGameData", gameData);
        // The same params, with roleId "role-1", go to the save and then to the get.
        invoke(haoyoukb, activity, "HaoYouKB_getGameData", gameData);
        SsjjFNParams customEvent = new SsjjFNParams();
        customEvent.put("eventName", "level_up");
        customEvent.put("lv", "2");
        invoke(haoyoukb, activity, "HaoYouKB_logCustomEvent", customEvent);

        // A game opening the customer-service screen, and the page asking for the feedback screen.
        OperateCenter.getInstance().init(game, new OperateConfig("game-key", android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        Request.host = server.url();
        HtmlFragment.Creator().clazz(CustomerServiceFragment.class).url("https://cs.example/index.html").start(game, OperateActivity.class);
        // Robolectric records startActivity instead of launching anything, so the recorded intent
        // is taken here. create() then runs OperateActivity.onCreate, which builds the fragment
        // class named in the intent.
        OperateActivity service = Robolectric.buildActivity(OperateActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).create().start().get();
        android.webkit.WebView page = service.findViewById(Res.id("m4399_native_webview"));
        print("customer service page", Shadows.shadowOf(page).getLastLoadedUrl());
        // This returns the object the page registered under the name "android" through
        // addJavascriptInterface.
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("android");
        print("\"android\" bridge", bridge.getClass().getSimpleName());
        ((cn.m4399.operate.extension.ics.CustomerServiceJs) bridge).startFeedback();
        // Polls for up to 100 × 50 ms = 5 s, idling the looper each round. It peeks without
        // removing, so the next line still gets the intent.
        for (int i = 0; i < 100 && Shadows.shadowOf(service).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        android.content.Intent feedback = Shadows.shadowOf(service).getNextStartedActivity();
        // Prints null when nothing was started within the polling time.
        print("startFeedback() opens", feedback == null ? null : feedback.getStringExtra(HtmlFragment.EXTRA_CLASS)
                + " " + feedback.getStringExtra(HtmlFragment.EXTRA_URL));

        // A game starting the ad union against the stand-in server.
        AdUnionSdk.serverHost = server.url();
        CompletableFuture<String> adUnion = new CompletableFuture<>();
        AdUnionSDK.init(game, "au-demo", new OnAuInitListener() {
            @Override public void onSucceed() { adUnion.complete("onSucceed"); }
            @Override public void onFailed(String message) { adUnion.complete("onFailed " + message); }
        });
        // This loop has no bound: it runs until one of the init callbacks completes the future,
        // idling the looper so callbacks posted to the main thread can run.
        while (!adUnion.isDone()) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        print("AdUnionSDK.init(au-demo)", adUnion.get());
        UserConfig user = new UserConfig();
        user.setUid("player1");
        AdUnionSDK.setUserConfig(user);
        adnetwork.StubAds.PRICES.put("gdt", 300);
        // A CopyOnWriteArrayList lets callbacks add events from any thread while the test thread
        // reads and prints the list.
        java.util.List<String> rewardEvents = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.elvatix.adunion.AdUnionRewardVideo reward = new com.elvatix.adunion.AdUnionRewardVideo(activity, "reward-1", 1,
                new com.elvatix.adunion.model.RewardUserData("player1", "order-1"), new com.elvatix.adunion.listener.OnAuRewardVideoAdListener() {
            @Override public void onVideoAdLoaded() { rewardEvents.add("loaded"); }
            @Override public void onVideoAdShow() { rewardEvents.add("show"); }
            @Override public void onVideoAdFailed(String message) { rewardEvents.add("failed " + message); }
            @Override public void onVideoAdClicked() { rewardEvents.add("click"); }
            @Override public void onVideoAdClosed() { rewardEvents.add("closed"); }
            @Override public void onRewardVerify(boolean verify, java.util.Map<String, Object> extra) { rewardEvents.add("reward " + extra); }
            @Override public void onVideoAdComplete() { rewardEvents.add("complete"); }
        });
        // Waits up to 100 × 20 ms for the first reward callback before asking isReady.
        for (int i = 0; i < 100 && rewardEvents.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        print("AdUnionRewardVideo(reward-1).isReady()", reward.isReady());
        reward.show();
        // The list is printed right after show() with no further idling, so only events delivered
        // by then appear.
        print("AdUnionRewardVideo(reward-1) callbacks", rewardEvents);

        // A game showing the WindMill splash, which runs through SplashAdController.
        com.velrilio.sdk.strategy.WMSdkConfig.sharedInstance().setStrategies("windmill-splash", "net-1");
        android.widget.FrameLayout splashContainer = new android.widget.FrameLayout(activity);
        // The container is set as the activity's content so it is attached to a window when the
        // splash loads into it.
        activity.setContentView(splashContainer);
        java.util.List<String> splashEvents = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.elvatix.adunion.splash.WindmillSplashAdapter splash = new com.elvatix.adunion.splash.WindmillSplashAdapter();
        com.elvatix.adunion.core.model.AdPosition splashPosition = new com.elvatix.adunion.core.model.AdPosition("20", "windmill-splash", "splash-1", "", 0, 1, 60);
        splash.loadAd(activity, splashContainer, splashPosition, new com.elvatix.adunion.listener.OnAuSplashAdListener() {
            @Override public void onSplashLoaded() { splashEvents.add("loaded"); }
            @Override public void onSplashLoadFailed(String message) { splashEvents.add("failed " + message); }
            @Override public void onSplashExposure() { splashEvents.add("exposure"); }
            @Override public void onSplashClicked() { splashEvents.add("click"); }
            @Override public void onSplashDismissed() { splashEvents.add("dismissed"); }
        });
        // Waits up to 2 s for the first splash callback before calling show().
        for (int i = 0; i < 100 && splashEvents.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        splash.show();
        // One idle lets the work that show() posted run before the events are printed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        print("WindmillSplashAdapter via SplashAdController", splashEvents);

        // The FN host loading the hezi_adv plug-in by name: init, then each kind of ad.
        com.lanvelor.fnsdk.tool.hezi_adv.FNToolConfig.appId = "au-demo";
        com.lanvelor.fnsdk.tool.hezi_adv.FNToolConfig.videoId = "reward-1";
        com.lanvelor.fnsdk.tool.hezi_adv.FNToolConfig.bannerId = "banner-1";
        com.lanvelor.fnsdk.tool.hezi_adv.FNToolConfig.nativeId = "native-1";
        com.lanvelor.fnsdk.tool.hezi_adv.FNToolConfig.fullScreenId = "fullscreen-1";
        com.lanvelor.fnsdk.tool.adv.AbsAdv hezi = (com.lanvelor.fnsdk.tool.adv.AbsAdv) FNSDK.loadPlugin("com.lanvelor.fnsdk.tool.hezi_adv.AdvHezi");
        hezi.init(activity);
        // This is a fixed wait of about 2 s of real time with the looper idled throughout. idleFor
        // then advances the looper clock by 10 s, running delayed tasks due within that span.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        for (String show : new String[]{"showVideoAD", "showBannerAD", "showNativeAD", "showFullScreenAD"}) {
            // Each ad kind gets its own future and listener, so an answer is never credited to
            // another kind.
            CompletableFuture<String> answer = new CompletableFuture<>();
            com.lanvelor.fnsdk.core.SsjjFNListener callback = (code, msg, params) -> answer.complete(code + " " + msg + " " + params);
            SsjjFNParams params = new SsjjFNParams();
            params.put("callbackInfo", "order-2");
            switch (show) {
                case "showVideoAD": hezi.showVideoAD(activity, params, callback); break;
                case "showBannerAD": hezi.showBannerAD(activity, params, callback); break;
                case "showNativeAD": hezi.showNativeAD(activity, params, callback); break;
                default: hezi.showFullScreenAD(activity, params, callback);
            }
            // Up to 200 rounds of 20 ms of sleep plus 20 ms of looper time, about 4 s. A kind that
            // never answers prints "no callback".
            for (int i = 0; i < 200 && !answer.isDone(); i++) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
            print("hezi_adv " + show, answer.isDone() ? answer.get() : "no callback");
        }

        // The ad SDK asking its template provider for each template type.
        FlexLayoutTemplates templates = new FlexLayoutTemplates();
        for (int type : new int[]{2, 3, 4, 5, 15, 16, 99}) {
            String template = templates.provide(new AdModel(), 2, type);
            // substring(0, 60) throws if a template is shorter than 60 chars. Newlines become
            // spaces so each template prints on one line.
            print("getTemplate(type " + type + ")", template.length() + " chars: " + template.substring(0, 60).replace('\n', ' '));
        }
        // Stops the local server; this line is reached only if every step above returned normally.
        server.stop();
    }
}
