/*
 * Drives banner and native ad loading against stub ad networks and a StubServer. Each test sets
 * per-network bid prices in the static StubAds.PRICES, loads a position, waits for the first
 * listener callback and checks which stub network's ad was delivered. Both listeners record
 * callbacks as words in one list and keep the loaded view, so showClickAndClose can attach, click
 * and long-click it. Win and loss notices are read from the adnetwork log through
 * AdUnionRewardVideoTest.networkLog, and no-fill reports from the server's recorded stats.
 */
package com.elvatix.adunion;

import static com.elvatix.adunion.AdUnionSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.nativead2.GroMoreNativeAd;
import com.elvatix.adunion.nativead2.ToutiaoNativeAdAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import adnetwork.StubAds;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdUnionBannerNativeTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Thread-safe list: callbacks can arrive on other threads while the test thread polls it in
     * await.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private View adView;
    private StubServer server;

    private final OnAuBannerAdListener banner = new OnAuBannerAdListener() {
        // The stub ad view is a TextView whose text names the network and the ad format, such as
        // "GDT banner".
        @Override public void onBannerLoaded(View view) { adView = view; seen.add("loaded " + ((TextView) view).getText()); }
        @Override public void onBannerFailed(String message) { seen.add("failed: " + message); }
        @Override public void onBannerClicked() { seen.add("click"); }
        @Override public void onBannerShow() { seen.add("show"); }
        @Override public void onBannerClosed() { seen.add("closed"); }
    };

    private final AuNativeAdListener nativeAd = new AuNativeAdListener() {
        @Override public void onNativeAdLoaded(View view) { adView = view; seen.add("loaded " + ((TextView) view).getText()); }
        @Override public void onNativeAdError(String message) { seen.add("failed: " + message); }
        @Override public void onNativeAdExposure() { seen.add("show"); }
        @Override public void onNativeAdClicked() { seen.add("click"); }
        @Override public void onNativeAdClosed() { seen.add("closed"); }
    };

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        // Set before init so the SDK talks to this test's stub server.
        AdUnionSdk.serverHost = server.url();
        // PRICES is static, so it is cleared to stop a bid set by an earlier test from joining
        // this round.
        StubAds.PRICES.clear();
        assertEquals("ok", AdUnionSDKTest.init(RuntimeEnvironment.getApplication(), "au-demo"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Shows the loaded view, clicks it and closes it, as a player would. */
    private void showClickAndClose() {
        // Attaching the view and idling the looper lets the exposure callback ("show") fire before
        // the click.
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        adView.performClick();
        // The long click stands for the player closing the ad and yields the "closed" callback.
        adView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBannerLoadsShowsIsClickedAndClosed() throws Exception {
        // A bid of 100 wins; the win notice must carry highestLossPrice=60, the best price it
        // beat.
        StubAds.PRICES.put("gdt", 100);
        new AdUnionBanner(activity, "banner-1", banner).loadAd();
        await(() -> !seen.isEmpty());
        showClickAndClose();
        assertEquals(List.of("loaded GDT banner", "show", "click", "closed"), seen);
        String log = AdUnionRewardVideoTest.networkLog();
        assertTrue(log, log.matches("(?s).*gdt win gdt-banner \\{.*highestLossPrice=60.*"));
    }

    @Test
    public void aBannerBelowTheWaterfallPriceLosesToIt() throws Exception {
        // A bid of 50 is below the waterfall entry, so that entry's banner is delivered instead.
        StubAds.PRICES.put("gdt", 50);
        new AdUnionBanner(activity, "banner-1", banner).loadAd();
        await(() -> !seen.isEmpty());
        assertEquals(List.of("loaded CSJ banner"), seen);
    }

    @Test
    public void aBannerBiddingRoundEndsPastAPlatformWithNoAdapter() throws Exception {
        // With no prices set, the round on banner-2 must still end with an ad rather than stall.
        new AdUnionBanner(activity, "banner-2", banner).loadAd();
        await(() -> !seen.isEmpty());
        assertEquals(List.of("loaded GDT banner"), seen);
    }

    @Test
    public void anUnknownBannerOrNativePositionFails() throws Exception {
        new AdUnionBanner(activity, "nowhere", banner).loadAd();
        // The native ad starts loading in its constructor; there is no loadAd call.
        new AdUnionNative(activity, "nowhere", new NativeAdSize(-1, -2), nativeAd);
        await(() -> seen.size() >= 3);
        // However many failures arrive, each must be the unknown-posId message.
        for (String event : seen) {
            assertEquals("failed: Can not load ad,please check the posId is correct", event);
        }
    }

    @Test
    public void aNativeAdGoesToTheHighestBid() throws Exception {
        // Of the two bids, 200 is higher than 50 and wins.
        StubAds.PRICES.put("gdt", 50);
        StubAds.PRICES.put("baidu", 200);
        new AdUnionNative(activity, "native-1", new NativeAdSize(-1, -2), nativeAd);
        await(() -> !seen.isEmpty());
        showClickAndClose();
        assertEquals(List.of("loaded Baidu native", "show", "click", "closed"), seen);

        seen.clear();
        // Raising the first bid to 300 makes it win; its notice carries highestLossPrice=200, the
        // bid it beat.
        StubAds.PRICES.put("gdt", 300);
        new AdUnionNative(activity, "native-1", new NativeAdSize(-1, -2), nativeAd);
        await(() -> !seen.isEmpty());
        assertEquals(List.of("loaded GDT native"), seen);
        String log = AdUnionRewardVideoTest.networkLog();
        assertTrue(log, log.matches("(?s).*gdt win gdt-native \\{.*highestLossPrice=200.*"));
    }

    @Test
    public void aNativeNoFillIsReportedWithItsRequestTime() throws Exception {
        // Calls two adapters directly so each reports its own no-fill to the stats server.
        new ToutiaoNativeAdAdapter().loadAd(activity, new AdPosition("5", "", "native-1", "", 0, 1, 80), new NativeAdSize(-1, -2), nativeAd);
        new GroMoreNativeAd().loadAd(activity, new AdPosition("9", "", "native-1", "", 0, 1, 70), new NativeAdSize(-1, -2), nativeAd);
        await(() -> seen.size() == 2 && server.stats().size() == 2);
        for (Map<String, String> stat : server.stats()) {
            assertEquals("req_error", stat.get("event"));
            // returnTime must be under a minute, so it is the elapsed request time rather than a
            // clock timestamp.
            assertTrue(stat.toString(), Long.parseLong(stat.get("returnTime")) < 60_000);
        }
    }

    @Test
    public void withoutBidsTheNativeWaterfallLeads() throws Exception {
        // No bids are set, so the first waterfall network fills the native position.
        new AdUnionNative(activity, "native-1", new NativeAdSize(-1, -2), nativeAd);
        await(() -> !seen.isEmpty());
        assertEquals(List.of("loaded KS feed"), seen);
    }
}
