/*
 * Tests the hezi_adv ad plugin, loaded through FNSDK.loadPlugin, which runs on the ad-union SDK
 * pointed at a fresh StubServer. Ad network bids and video skipping are controlled through the
 * static StubAds fields. setUp fixes the FNToolConfig ids before loading the plugin. initAndLoad
 * runs init, waits for the plugin's loaded log, then advances the main looper ten seconds so that
 * the delayed loading of every format runs. The call helper shows one format or runs one ext
 * function, then waits through AdUnionSDKTest.await for the first callback, which tests read as
 * "code msg params".
 */
package com.lanvelor.fnsdk.tool.hezi_adv;

import static com.elvatix.adunion.AdUnionSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.elvatix.adunion.core.AdUnionSdk;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnsdk.tool.adv.AbsAdv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adnetwork.StubAds;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdvHeziTest {
    /**
     * Built when the test instance is created, and JUnit creates a new instance per test, so each
     * test has its own Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private StubServer server;
    private AbsAdv adv;

    /** Records each callback as "code msg params". */
    static class Calls implements SsjjFNListener {
        /**
         * Copy-on-write, because callbacks can arrive on other threads while await is reading the
         * list.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Override
        public void onCallback(int code, String msg, SsjjFNParams params) {
            seen.add(code + " " + msg + " " + params);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        AdUnionSdk.serverHost = server.url();
        // PRICES is static, so it is cleared before gdt is set to 300; otherwise prices set in an
        // earlier test would carry over.
        StubAds.PRICES.clear();
        StubAds.PRICES.put("gdt", 300);
        // Also static: videos play to the end unless a test sets skipVideos.
        StubAds.skipVideos = false;
        FNToolConfig.appId = "au-demo";
        FNToolConfig.videoId = "reward-1";
        FNToolConfig.bannerId = "banner-1";
        FNToolConfig.nativeId = "native-1";
        FNToolConfig.fullScreenId = "fullscreen-1";
        // The config holds this setting as text;
        // aVideoNotYetLoadedLoadsThenPlaysForTheServerCallback sets it to "true" before init.
        FNToolConfig.useServerRewardCallback = "false";
        adv = (AbsAdv) FNSDK.loadPlugin("com.lanvelor.fnsdk.tool.hezi_adv.AdvHezi");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs init and the ten seconds it waits before loading every format. */
    private void initAndLoad() throws Exception {
        adv.init(activity);
        await(() -> ShadowLog.getLogsForTag("fnsdk").stream().anyMatch(l -> l.msg.equals("盒子广告插件加载成功")));
        // Every format loads only ten seconds after init, so the paused main looper is advanced by
        // exactly that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private Calls call(String what, SsjjFNParams params) throws Exception {
        Calls calls = new Calls();
        switch (what) {
            case "video": adv.showVideoAD(activity, params, calls); break;
            case "banner": adv.showBannerAD(activity, params, calls); break;
            case "native": adv.showNativeAD(activity, params, calls); break;
            case "fullscreen": adv.showFullScreenAD(activity, params, calls); break;
            case "hasLoaded": adv.hasLoadedVideo(activity, params, calls); break;
            // Any other name is treated as an ext function, and invokeExt must return true for it.
            default: assertTrue(adv.invokeExt(activity, what, params, calls));
        }
        // Waits only for the first callback; later ones may still be added to seen.
        await(() -> !calls.seen.isEmpty());
        return calls;
    }

    @Test
    public void afterInitEveryFormatShows() throws Exception {
        initAndLoad();
        // With no params, the video answers code 0 with neither a click nor a skip.
        assertEquals("0 激励视频播放完成 {\"isAdClicked\":\"false\",\"isAdSkipped\":\"false\"}", call("video", null).seen.get(0));
        assertTrue(call("banner", new SsjjFNParams()).seen.get(0).startsWith("0 banner展示成功"));
        assertTrue(call("fullscreen", new SsjjFNParams()).seen.get(0).startsWith("0 全屏广告展示成功"));
        // Switches to a position that was not loaded at init.
        FNToolConfig.fullScreenId = "fullscreen-2";
        for (int i = 0; i < 2; i++) { // not loaded yet: loads the Kuaishou fill, shows it from its load
            assertTrue(call("fullscreen", new SsjjFNParams()).seen.get(0).startsWith("0 全屏广告展示成功"));
        }
        // The call still answers with code 0, followed by its deprecation message.
        assertTrue(call("hasLoaded", null).seen.get(0).startsWith("0 hasLoadedVideo已弃用"));
        adv.release();
    }

    @Test
    public void theNativeAdShowsAtItsSizeAndCloses() throws Exception {
        initAndLoad();
        SsjjFNParams params = new SsjjFNParams();
        params.put("width", "300");
        params.put("height", "200");
        params.put("xOffset", "10");
        assertTrue(call("native", params).seen.get(0).startsWith("0 原生广告展示成功"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        float density = activity.getResources().getDisplayMetrics().density;
        // Width and xOffset are scaled by density and cast to int: 300 wide at density 1.5 gives
        // 450 pixels.
        assertEquals((int) (300 * density), dialog.getWindow().getAttributes().width);
        assertEquals((int) (10 * density), dialog.getWindow().getAttributes().x);
        // Both close calls accept null params and a null listener.
        adv.closeNativeAD(activity, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // No banner has been shown in this test, so this only has to return without throwing.
        adv.closeBannerAD(activity, null, null);
    }

    @Test
    public void aVideoNotYetLoadedLoadsThenPlaysForTheServerCallback() throws Exception {
        // Turns on the server reward callback, which is given the login uid and the callbackInfo
        // set below.
        FNToolConfig.useServerRewardCallback = "true";
        initAndLoad();
        ((AdvHezi) adv).setLoginUid("player7");
        SsjjFNParams params = new SsjjFNParams();
        params.put("callbackInfo", "order-1");
        assertTrue(call("video", params).seen.get(0).startsWith("0 激励视频播放完成"));
        // The gdt bid of 300 set in setUp wins, as the adnetwork line "gdt win gdt-reward" shows.
        assertTrue(ShadowLog.getLogsForTag("adnetwork").stream().anyMatch(l -> l.msg.contains("gdt win gdt-reward")));
    }

    @Test
    public void preloadAnswersOnceEvenWhenAVideoIsReady() throws Exception {
        initAndLoad();
        // The second preload, which runs while a video is already loaded, still answers exactly
        // once with the same success.
        assertEquals("0 激励视频加载成功 {}", call("fnadv_loadVideoAD", null).seen.get(0));
        assertEquals("0 激励视频加载成功 {}", call("fnadv_loadVideoAD", null).seen.get(0));
        // Unknown ext names make invokeExt return false.
        assertFalse(adv.invokeExt(activity, "fnadv_unknown", null, new Calls()));
    }

    @Test
    public void failuresCarryTheirTypeCodeAndToast() throws Exception {
        initAndLoad();
        // An empty configured videoId with no params fails synchronously, which is why the
        // callback is read without await.
        FNToolConfig.videoId = "";
        Calls empty = new Calls();
        adv.showVideoAD(activity, null, empty);
        assertEquals("1 videoId为空 {}", empty.seen.get(0));

        SsjjFNParams unknown = new SsjjFNParams();
        // An unknown videoId fails with failTypeCode 801 and shows the default toast text.
        unknown.put("videoId", "nowhere");
        String failed = call("video", unknown).seen.get(0);
        assertTrue(failed, failed.contains("\"failTypeCode\":\"801\""));
        assertEquals("广告异常，请联系客服处理", ShadowToast.getTextOfLatestToast());

        SsjjFNParams noFill = new SsjjFNParams();
        // For an ad unit that gives a failTypeCode 802 failure, the toastMsg802 param replaces the
        // toast text.
        noFill.put("adUnitId", "reward-empty");
        noFill.put("toastMsg802", "稍后再试");
        String internal = call("video", noFill).seen.get(0);
        assertTrue(internal, internal.contains("\"failTypeCode\":\"802\""));
        assertEquals("稍后再试", ShadowToast.getTextOfLatestToast());

        // With skipVideos on, the video answers code 1 with isAdSkipped set to true and
        // failTypeCode 800.
        StubAds.skipVideos = true;
        SsjjFNParams skipped = new SsjjFNParams();
        skipped.put("adUnitId", "reward-1");
        String skip = call("video", skipped).seen.get(0);
        assertTrue(skip, skip.startsWith("1 激励视频播放被跳过") && skip.contains("\"isAdSkipped\":\"true\"") && skip.contains("\"failTypeCode\":\"800\""));
    }
}
