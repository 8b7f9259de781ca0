/*
 * Tests the splash ad flow: WMSplashAd loads through the strategies configured for its placement
 * and reports to a listener that writes each callback into seen as a string. In these tests an
 * empty or "0" strategy does not fill and named ones do. The stub networks post their answers to
 * the main looper, so tests wait with await or idle the looper before asserting. Showing attaches
 * the network's placeholder view, whose attach, click and long click report exposure, click and
 * close. One test drives WindmillSplashAdapter the same way after initialising AdUnionSDK against
 * a StubServer.
 */
package com.velrilio.sdk.splashad;

import static com.elvatix.adunion.AdUnionSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdUnionFacade;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.splash.WindmillSplashAdapter;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAd;
import com.velrilio.sdk.splash.WMSplashAdListener;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.strategy.WMSdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adnetwork.StubAds;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdControllerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The list is copy-on-write so the test thread can poll it in await while callbacks append to
     * it.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private FrameLayout container;

    private final WMSplashAdListener listener = new WMSplashAdListener() {
        @Override public void onSplashAdSuccessPresent(AdInfo adInfo) { seen.add("present"); }
        @Override public void onSplashAdFailToPresent(WindMillError error, String placementId) { seen.add("fail to present " + error.getErrorCode()); }
        @Override public void onSplashAdSuccessLoad(String placementId) { seen.add("loaded"); }
        @Override public void onSplashAdFailToLoad(WindMillError error, String placementId) { seen.add("fail to load " + error.getErrorCode()); }
        @Override public void onSplashAdClicked(AdInfo adInfo) { seen.add("click"); }
        @Override public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd) { seen.add("closed"); }
    };

    @Before
    public void setUp() {
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // SILENT is static, so a silent network left by another test would stall loads here.
        StubAds.SILENT.clear();
        WindMillAd.sharedAds().startWithAppId(activity, "windmill-app", new WindMillAd.WindMillAdInitListener() {
            @Override public void onInitSuccess() { }
            @Override public void onInitFailed(int errorCode, String errorMsg) { }
        });
    }

    /**
     * Returns at the first callback, whether load or failure, since await only waits for seen to
     * be non-empty.
     */
    private WMSplashAd load(String placementId, String... strategies) throws Exception {
        WMSdkConfig.sharedInstance().setStrategies(placementId, strategies);
        WMSplashAd ad = new WMSplashAd(activity, new WMSplashAdRequest(placementId, "u1", null), listener);
        ad.loadAdOnly();
        await(() -> !seen.isEmpty());
        return ad;
    }

    /** The ad view the network adapter put under the controller's root layout. */
    private View adView() {
        // Idling first runs any posted work so the views are in place before both getChildAt(0)
        // lookups.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void theWindmillSplashAdapterLoadsAndShowsThroughTheController() throws Exception {
        StubServer server = new StubServer();
        AdUnionSdk.serverHost = server.url();
        // A one-slot array lets the listener hand back a result. A failure message also ends the
        // wait.
        String[] init = new String[1];
        AdUnionSDK.init(activity, "au-demo", new OnAuInitListener() {
            @Override public void onSucceed() { init[0] = "ok"; }
            @Override public void onFailed(String message) { init[0] = message; }
        });
        await(() -> init[0] != null);
        AdPosition position = null;
        // The last position whose platformName is "20" wins. If none matches, position stays null
        // and the test stops with an exception on the next line.
        for (AdPosition each : AdUnionFacade.getPositionMeta("2", "splash-1").adPositionList) {
            if (each.platformName.equals("20")) position = each;
        }
        WMSdkConfig.sharedInstance().setStrategies(position.positionId, "net-1");
        List<String> events = new CopyOnWriteArrayList<>();
        WindmillSplashAdapter adapter = new WindmillSplashAdapter();
        adapter.loadAd(activity, container, position, new OnAuSplashAdListener() {
            @Override public void onSplashLoaded() { events.add("loaded"); }
            @Override public void onSplashLoadFailed(String message) { events.add("failed " + message); }
            @Override public void onSplashExposure() { events.add("show"); }
            @Override public void onSplashClicked() { events.add("click"); }
            @Override public void onSplashDismissed() { events.add("closed"); }
        });
        await(() -> !events.isEmpty());
        assertTrue(adapter.isReady());
        adapter.show();
        View ad = adView();
        // A click reports click and a long click closes. Idling lets posted callbacks land before
        // the whole order is compared.
        ad.performClick();
        ad.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "show", "click", "closed"), events);
        server.stop();
    }

    @Test
    public void aFailingStrategyFallsToTheNext() throws Exception {
        // The empty strategy does not fill, so the controller moves on to net-2, and the listener
        // hears only loaded, not the first failure.
        WMSplashAd ad = load("splash-a", "", "net-2");
        assertEquals(List.of("loaded"), seen);
        assertTrue(ad.isReady());
    }

    @Test
    public void allStrategiesFailingOrNoneGivesNoFill() throws Exception {
        // Every strategy failing is reported as no fill, while no strategies at all gives the
        // separate null-strategy error.
        load("splash-b", "", "0");
        assertEquals(List.of("fail to load " + WindMillError.ERROR_AD_NO_FILL.getErrorCode()), seen);
        seen.clear();
        load("splash-none");
        assertEquals(List.of("fail to load " + WindMillError.ERROR_NULL_STRATEGY.getErrorCode()), seen);
    }

    @Test
    public void aNetworkThatNeverAnswersTimesOut() throws Exception {
        // The silent network never answers, so only the controller's timer can end the load. Four
        // seconds of looper time are expected to reach it, and the timeout is reported as no fill.
        StubAds.SILENT.add("net-silent");
        WMSdkConfig.sharedInstance().setStrategies("splash-c", "net-silent");
        WMSplashAd ad = new WMSplashAd(activity, new WMSplashAdRequest("splash-c", "u1", null), listener);
        ad.loadAdOnly();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("fail to load " + WindMillError.ERROR_AD_NO_FILL.getErrorCode()), seen);
    }

    @Test
    public void showBeforeReadyFailsAndCloseDestroysTheAd() throws Exception {
        WMSdkConfig.sharedInstance().setStrategies("splash-d", "net-4");
        WMSplashAd early = new WMSplashAd(activity, new WMSplashAdRequest("splash-d", "u1", null), listener);
        early.loadAdOnly();
        // showAd runs before the posted load result arrives, so it reports not ready. contains is
        // used because idling then delivers the load callbacks too.
        early.showAd(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.toString(), seen.contains("fail to present " + WindMillError.ERROR_AD_NOT_READY.getErrorCode()));

        seen.clear();
        WMSplashAd ad = load("splash-d", "net-4");
        ad.showAd(container);
        adView().performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "present", "closed"), seen);
        // After closing, the ad is no longer ready, and the controller's layout is hidden with
        // GONE but stays in the container.
        assertFalse(ad.isReady());
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
    }
}
