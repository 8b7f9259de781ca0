/*
 * Exercises full-screen video, interstitial and splash ads against stub networks and a StubServer.
 * Full-screen tests go through AdUnionFullScreenVideo and check the waterfall result posted to the
 * statistics endpoint. Interstitial and splash tests call each platform adapter directly with the
 * position entry configured for that platform. The three listeners add callback words to one
 * shared list, so each case compares the whole sequence and clears the list between adapters.
 * setUp points the SDK at a fresh server, initialises it and gives the "windmill-splash" placement
 * a strategy before any splash adapter loads.
 */
package com.elvatix.adunion;

import static com.elvatix.adunion.AdUnionSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdUnionFacade;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.interstitial.api.InterstitialAd;
import com.elvatix.adunion.interstitial.impl.BaiduInterstitialAdapter;
import com.elvatix.adunion.interstitial.impl.GdtInterstitialAdapter;
import com.elvatix.adunion.interstitial.impl.GroMoreInterstitialAdapter;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.splash.BaiduSplashAdapter;
import com.elvatix.adunion.splash.CsjSplashAdapter;
import com.elvatix.adunion.splash.GdtSplashAdapter;
import com.elvatix.adunion.splash.KsSplashAdapter;
import com.elvatix.adunion.splash.TouTiaoSplashAdapter;
import com.elvatix.adunion.splash.WindmillSplashAdapter;
import com.elvatix.adunion.splash.api.SplashAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdUnionFullScreenInterstitialSplashTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Thread-safe because callbacks may arrive off the test thread while await polls the list.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private StubServer server;

    private final OnAuFullScreenVideoAdListener video = new OnAuFullScreenVideoAdListener() {
        @Override public void onVideoAdLoaded() { seen.add("loaded"); }
        @Override public void onVideoAdShow() { seen.add("show"); }
        @Override public void onVideoAdFailed(String message) { seen.add("failed: " + message); }
        @Override public void onAdVideoBarClick() { seen.add("click"); }
        @Override public void onVideoAdClosed() { seen.add("closed"); }
        @Override public void onVideoAdComplete(boolean skipped) { seen.add("complete " + skipped); }
    };

    private final OnAuInterstitialAdListener interstitial = new OnAuInterstitialAdListener() {
        @Override public void onInterstitialLoaded() { seen.add("loaded"); }
        @Override public void onInterstitialLoadFailed(String message) { seen.add("failed: " + message); }
        @Override public void onInterstitialShow() { seen.add("show"); }
        @Override public void onInterstitialClicked() { seen.add("click"); }
        @Override public void onInterstitialClosed() { seen.add("closed"); }
    };

    private final OnAuSplashAdListener splash = new OnAuSplashAdListener() {
        @Override public void onSplashLoaded() { seen.add("loaded"); }
        @Override public void onSplashLoadFailed(String message) { seen.add("failed: " + message); }
        @Override public void onSplashExposure() { seen.add("show"); }
        @Override public void onSplashClicked() { seen.add("click"); }
        @Override public void onSplashDismissed() { seen.add("closed"); }
    };

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        AdUnionSdk.serverHost = server.url();
        assertEquals("ok", AdUnionSDKTest.init(RuntimeEnvironment.getApplication(), "au-demo"));
        // Registered after init so the Windmill splash adapter finds a strategy for its placement
        // when the splash test loads it.
        com.velrilio.sdk.strategy.WMSdkConfig.sharedInstance().setStrategies("windmill-splash", "net-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Searches the bidding entries before the waterfall entries of the position and returns the
     * first whose platformName matches; a missing platform fails the test with an AssertionError
     * instead of returning null.
     */
    private static AdPosition position(String adType, String positionId, String platform) {
        List<AdPosition> all = new ArrayList<>(AdUnionFacade.getPositionMeta(adType, positionId).biddingAdPositionList);
        all.addAll(AdUnionFacade.getPositionMeta(adType, positionId).adPositionList);
        for (AdPosition position : all) {
            if (position.platformName.equals(platform)) {
                return position;
            }
        }
        throw new AssertionError("no " + platform + " in " + positionId);
    }

    /** Clicks the ad view, then closes it with a long click, as a player would. */
    private static void clickAndClose(View view) {
        // Idles first so any posted show work runs before the click.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position's result as the stats server got it: "adType event adId adChannelId ecpm". */
    private String waterfallStat() throws Exception {
        await(() -> server.stats().stream().anyMatch(s -> s.get("path").equals("/statistics_waterfall/log.js")));
        Map<String, String> stat = server.stats().stream().filter(s -> s.get("path").equals("/statistics_waterfall/log.js")).findFirst().get();
        return String.join(" ", stat.get("adType"), stat.get("event"), stat.get("adId"), stat.get("adChannelId"), stat.get("ecpm"));
    }

    @Test
    public void aFullScreenVideoLoadsFromTheFirstConfiguredPlatformAndPlays() throws Exception {
        // Loading starts in the constructor; the listener's first word marks the end of loading.
        AdUnionFullScreenVideo ad = new AdUnionFullScreenVideo(activity, "fullscreen-1", 1, video);
        await(() -> !seen.isEmpty());
        ad.show();
        // Checked right after show returns, so the stub plays the whole video synchronously.
        assertEquals(List.of("loaded", "show", "complete false", "closed"), seen);
        // A success record for position fullscreen-1 served by channel 5 at ecpm 90.
        assertEquals("6 req_suc fullscreen-1 5 90", waterfallStat());
    }

    @Test
    public void aFullScreenNoFillFallsThroughToTheNextPlatform() throws Exception {
        AdUnionFullScreenVideo ad = new AdUnionFullScreenVideo(activity, "fullscreen-2", 2, video);
        await(() -> !seen.isEmpty());
        ad.show();
        // Here the callbacks after show arrive later, so the test waits for all four.
        await(() -> seen.size() == 4);
        assertEquals(List.of("loaded", "show", "complete false", "closed"), seen);
        // After the no-fill the position is served by channel 6 at ecpm 80.
        assertEquals("6 req_suc fullscreen-2 6 80", waterfallStat());
    }

    @Test
    public void aFullScreenVideoFailsWhenNoPlatformFillsAndCannotShowBeforeReady() throws Exception {
        AdUnionFullScreenVideo ad = new AdUnionFullScreenVideo(activity, "fullscreen-3", 1, video);
        // show before any ad is ready fails at once with "AD not ready now!"; the load failure
        // arrives second, once every platform has failed, with an empty channel and ecpm 0.
        ad.show();
        await(() -> seen.size() == 2);
        assertEquals(List.of("failed: AD not ready now!", "failed: 全屏视频广告全部加载失败"), seen);
        assertEquals("6 req_error fullscreen-3  0", waterfallStat());
    }

    @Test
    public void eachInterstitialLoadsAndShows() throws Exception {
        // Map.of iteration order is unspecified, so each pass clears the list and checks only its
        // own adapter's callbacks.
        Map<String, InterstitialAd> ads = Map.of("1", new GdtInterstitialAdapter(), "7", new BaiduInterstitialAdapter(),
                "9", new GroMoreInterstitialAdapter());
        for (Map.Entry<String, InterstitialAd> entry : ads.entrySet()) {
            seen.clear();
            entry.getValue().load(activity, position("3", "interstitial-1", entry.getKey()), interstitial);
            await(() -> !seen.isEmpty());
            entry.getValue().show();
            // When an adapter shows its ad in a dialog, the ad view is the first child of the
            // dialog's content frame and is clicked and closed there; otherwise "closed" must
            // already have come from show.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                clickAndClose(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
            }
            // Only the first two words and the last one are fixed, since a click callback may or
            // may not appear in between.
            assertEquals(entry.getKey(), "closed", seen.get(seen.size() - 1));
            assertEquals(entry.getKey(), List.of("loaded", "show"), seen.subList(0, 2));
        }
    }

    @Test
    public void eachSplashLoadsAndShowsInItsContainer() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Map<String, SplashAdapter> ads = Map.of("1", new GdtSplashAdapter(), "5", new CsjSplashAdapter(),
                "6", new KsSplashAdapter(), "7", new BaiduSplashAdapter(), "20", new WindmillSplashAdapter());
        // An adapter loaded with a position that does not fill: its failure comes first, and show
        // then gives "AD not ready now!" as the second word.
        SplashAdapter unfilled = new KsSplashAdapter();
        unfilled.loadAd(activity, container, new AdPosition("6", "0", "splash-1", "", 0, 1, 80), splash);
        await(() -> !seen.isEmpty());
        unfilled.show();
        assertEquals("failed: AD not ready now!", seen.get(1));
        List<Map.Entry<String, SplashAdapter>> all = new ArrayList<>(ads.entrySet());
        // Map.of cannot hold key "5" twice, so the second adapter for that platform is appended to
        // the list afterwards.
        all.add(Map.entry("5", new TouTiaoSplashAdapter()));
        for (Map.Entry<String, SplashAdapter> entry : all) {
            seen.clear();
            entry.getValue().loadAd(activity, container, position("2", "splash-1", entry.getKey()), splash);
            await(() -> !seen.isEmpty());
            entry.getValue().show();
            // Descends through first children to the innermost view so the click lands on the ad
            // view itself, however deeply it is nested.
            View ad = container.getChildAt(0);
            while (ad instanceof ViewGroup && ((ViewGroup) ad).getChildCount() > 0) {
                ad = ((ViewGroup) ad).getChildAt(0);
            }
            clickAndClose(ad);
            assertEquals(entry.getValue().getClass().getSimpleName(), List.of("loaded", "show", "click", "closed"), seen);
        }
    }
}
