/*
 * Tests rewarded video loading, bidding and rewarding through AdUnionRewardVideo against stub
 * networks and a StubServer. Each test builds an Events listener and waits for its first callback
 * or for isReady, then calls show and compares the recorded words. setUp turns preloading off and
 * clears the static prices, so each test starts with only the bids it sets. networkLog collects
 * the win and loss notices the stub networks log under the "adnetwork" tag; the banner and native
 * tests read it too.
 */
package com.elvatix.adunion;

import static com.elvatix.adunion.AdUnionSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.model.RewardUserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import adnetwork.StubAds;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdUnionRewardVideoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private StubServer server;

    /** Records each callback as a word. */
    static class Events implements OnAuRewardVideoAdListener {
        /**
         * Thread-safe because callbacks may come from other threads while await polls the list.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Override public void onVideoAdLoaded() { seen.add("loaded"); }
        @Override public void onVideoAdShow() { seen.add("show"); }
        @Override public void onVideoAdFailed(String message) { seen.add("failed: " + message); }
        @Override public void onVideoAdClicked() { seen.add("click"); }
        @Override public void onVideoAdClosed() { seen.add("closed"); }
        /**
         * The extra map is printed with toString, giving words such as "reward true {}" or "reward
         * true {tran_id=...}".
         */
        @Override public void onRewardVerify(boolean verify, Map<String, Object> extra) { seen.add("reward " + verify + " " + extra); }
        @Override public void onVideoAdComplete() { seen.add("complete"); }
    }

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        AdUnionSdk.serverHost = server.url();
        // Turned off before init, together with clearing the static prices, so each test starts
        // from the same state.
        AdUnionSDK.setRewardVideoPreLoad(false);
        StubAds.PRICES.clear();
        assertEquals("ok", AdUnionSDKTest.init(app, "au-demo"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Joins all messages of the tag with newlines; callers match with (?s) so that .* spans lines.
     */
    static String networkLog() {
        return ShadowLog.getLogsForTag("adnetwork").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void aRewardedVideoLoadsShowsAndRewards() throws Exception {
        // A bid of 300 wins; its notice must carry expectCostPrice=300 and highestLossPrice=150,
        // the best price it beat.
        StubAds.PRICES.put("gdt", 300);
        Events events = new Events();
        // The user data feeds the tran_id in the reward extra; without it, as in the other tests,
        // the extra is empty.
        AdUnionRewardVideo video = new AdUnionRewardVideo(activity, "reward-1", 1, new RewardUserData("u1", "order-9"), events);
        await(() -> !events.seen.isEmpty());
        assertEquals(List.of("loaded"), events.seen);
        assertTrue(video.isReady());
        video.show();
        // Checked right after show returns, so the stub plays synchronously in the order loaded,
        // show, reward, complete, closed.
        assertEquals(List.of("loaded", "show", "reward true {tran_id=gdt-gdt-reward-u1}", "complete", "closed"), events.seen);
        assertTrue(networkLog(), networkLog().matches("(?s).*gdt win gdt-reward \\{.*expectCostPrice=300.*"));
        assertTrue(networkLog(), networkLog().matches("(?s).*gdt win gdt-reward \\{.*highestLossPrice=150.*"));
    }

    @Test
    public void theHighestPriceWinsOverTheWaterfall() throws Exception {
        // A bid of 100 loses to the 150 entry; the loss notice carries winPrice=150.
        StubAds.PRICES.put("gdt", 100);
        Events events = new Events();
        AdUnionRewardVideo video = new AdUnionRewardVideo(activity, "reward-1", 2, events);
        await(() -> !events.seen.isEmpty());
        video.show();
        assertEquals(List.of("loaded", "show", "reward true {}", "complete", "closed"), events.seen);
        assertTrue(networkLog(), networkLog().matches("(?s).*gdt loss gdt-reward \\{.*winPrice=150.*"));
    }

    @Test
    public void aWindmillRewardIsGrantedOnlyWhenTheNetworkGrantsIt() throws Exception {
        Events events = new Events();
        AdUnionRewardVideo video = new AdUnionRewardVideo(activity, "reward-3", 1, events);
        await(video::isReady);
        video.show();
        assertTrue(events.seen.toString(), events.seen.contains("reward true {}"));
        // After one show the ad is no longer ready, so each loaded ad plays once.
        assertFalse(video.isReady());
        // Static flag, reset in finally so that a failure here cannot leak skipped videos into
        // other tests; a skipped video must yield "reward false {}".
        StubAds.skipVideos = true;
        try {
            AdUnionRewardVideo again = new AdUnionRewardVideo(activity, "reward-3", 1, events);
            await(again::isReady);
            again.show();
        } finally {
            StubAds.skipVideos = false;
        }
        assertTrue(events.seen.toString(), events.seen.contains("reward false {}"));
    }

    @Test
    public void aRoundEndsPastAPlatformWithNoAdapter() throws Exception {
        Events events = new Events();
        new AdUnionRewardVideo(activity, "reward-4", 1, events);
        await(() -> !events.seen.isEmpty());
        assertEquals(List.of("loaded"), events.seen);
        // Waits for the waterfall statistics, then requires a success record with channel id 7.
        await(() -> server.stats().stream().anyMatch(s -> s.get("path").equals("/statistics_waterfall/log.js")));
        assertTrue(server.stats().toString(), server.stats().stream().anyMatch(s -> "req_suc".equals(s.get("event")) && "7".equals(s.get("adChannelId"))));
    }

    @Test
    public void theWaterfallStepsPastANoFill() throws Exception {
        Events events = new Events();
        AdUnionRewardVideo video = new AdUnionRewardVideo(activity, "reward-2", 1, events);
        await(() -> !events.seen.isEmpty());
        assertEquals(List.of("loaded"), events.seen);
        video.show();
        assertEquals("reward true {}", events.seen.get(2));
    }

    @Test
    public void noAdPlaysOnADeviceSetUpForAdConfiguration() throws Exception {
        // The marker file in the app's files directory makes the SDK refuse to load; createNewFile
        // returning true proves no marker was left by an earlier run, and it is deleted at the
        // end.
        java.io.File marker = new java.io.File(app.getFilesDir(), com.elvatix.library.util.EnvUtils.CONFIG_ENVIRONMENT_FILE);
        assertTrue(marker.createNewFile());
        Events events = new Events();
        new AdUnionRewardVideo(activity, "reward-1", 1, events);
        await(() -> !events.seen.isEmpty());
        assertEquals(List.of("failed: 当前处于配置环境，无法播放广告"), events.seen);
        assertTrue(marker.delete());
    }

    @Test
    public void anUnknownPositionAndShowBeforeReadyFail() throws Exception {
        Events events = new Events();
        // An unknown position fails its load and leaves the video not ready, so the later show
        // adds a second failure.
        AdUnionRewardVideo video = new AdUnionRewardVideo(activity, "nowhere", 1, events);
        await(() -> !events.seen.isEmpty());
        assertEquals(List.of("failed: Can not load ad,please check the posId is correct"), events.seen);
        assertFalse(video.isReady());
        video.show();
        assertEquals("failed: AD not ready now!", events.seen.get(1));
    }
}
