/*
 * Exercises the ad-union SDK under Robolectric against a local StubServer. Each test gets a new
 * stub, which is installed as AdUnionSdk.serverHost before the test runs and stopped after it.
 * Most tests first call the init helper, which blocks by polling until the OnAuInitListener
 * answers. They then inspect the position and platform tables that AdUnionFacade returns, drive
 * PositionManager and one platform initializer directly, search the adnetwork log tag for
 * personalization calls, or read the stats the stub recorded. AdvHeziTest imports the static await
 * helper, so its polling bounds apply to both files.
 */
package com.elvatix.adunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.config.AdUnionFacade;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.init.PositionManager;
import com.elvatix.adunion.initializer.BaiduInitializer;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.model.UserConfig;
import com.elvatix.adunion.personalize.PersonalizeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdUnionSDKTest {
    /**
     * Robolectric's application for the running test; its files directory is where the
     * env-condition test creates its marker file.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created anew in setUp for each test and stopped in tearDown, so server.stats() in a test
     * reflects that test's stub.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        // Must be set before any init call so that init's requests reach the stub rather than
        // another host.
        AdUnionSdk.serverHost = server.url();
    }

    @After
    public void tearDown() {
        // Also runs after initFailsForAnUnknownAppAndWithoutTheServer, which has already stopped
        // this stub itself.
        server.stop();
    }

    /**
     * Polls up to 200 times. Each round sleeps 25 ms on the test thread, then advances the paused
     * main looper by 25 ms, so both background work and callbacks posted to the main thread get to
     * run. The wait is therefore bounded at roughly 5 seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Robolectric's main looper does not run by itself, so callbacks posted to it fire
            // only when the test idles it.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        // Checks once more after the loop, so a condition that turned true on the last round still
        // passes, while a timeout fails here.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs init and gives "ok" or "failed: message". */
    static String init(Application app, String appId) throws InterruptedException {
        // Stays null until either listener method fires; the first of the two to set it is what
        // await sees.
        AtomicReference<String> result = new AtomicReference<>();
        AdUnionSDK.init(app, appId, new OnAuInitListener() {
            @Override public void onSucceed() { result.set("ok"); }
            @Override public void onFailed(String message) { result.set("failed: " + message); }
        });
        // Blocks until init has answered either way, so callers always get a non-null string.
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void initLoadsTheAppsPositionsAndPlatforms() throws Exception {
        assertEquals("ok", init(app, "au-demo"));
        // Metadata is looked up by platform code and position id; in the stub's au-demo app,
        // reward-1 on platform 5 has three entries in each list.
        AdPositionMeta reward = AdUnionFacade.getPositionMeta("5", "reward-1");
        assertEquals(3, reward.biddingAdPositionList.size());
        assertEquals(3, reward.adPositionList.size());
        AdPosition first = reward.biddingAdPositionList.get(0);
        assertEquals("1", first.platformName);
        assertEquals("gdt-reward", first.positionId);
        assertEquals("reward-1", first.auPositionId);
        assertEquals(2, first.category);
        // The first adPositionList entry's ecpm of 150 comes straight from the stub data.
        assertEquals(150, reward.adPositionList.get(0).ecpm);
        assertEquals("windmill-app", AdUnionFacade.getPlatformData("20").appId);
        // A known platform and position with no bidding entries gives an empty list, while a
        // platform that lacks the position gives null.
        assertEquals(0, AdUnionFacade.getPositionMeta("6", "fullscreen-1").biddingAdPositionList.size());
        assertEquals(null, AdUnionFacade.getPositionMeta("1", "reward-1"));
        assertTrue(AdUnionFacade.hasPosition("banner-1"));
    }

    @Test
    public void initFailsForAnUnknownAppAndWithoutTheServer() throws Exception {
        // The listener's message is compared exactly, after the "failed: " prefix that the init
        // helper adds.
        assertEquals("failed: unknown app_id nobody", init(app, "nobody"));
        // Stopping the stub partway through makes the second init fail on the connection, so only
        // the prefix is checked.
        server.stop();
        assertTrue(init(app, "au-demo").startsWith("failed: "));
    }

    @Test
    public void anEnvConditionFileSelectsItsEnv() throws Exception {
        // Creating this empty file before init makes getEnv report "2" after init succeeds.
        assertTrue(new File(app.getFilesDir(), "adunion_env_pre").createNewFile());
        assertEquals("ok", init(app, "au-demo"));
        assertEquals("2", AdUnionSdk.getEnv());
    }

    @Test
    public void eachPlatformsSdkStartsForAWaitingPosition() throws Exception {
        assertEquals("ok", init(app, "au-demo"));
        List<String> answered = new ArrayList<>();
        // The six platform codes each get one position. The list is checked right after the loop,
        // without await, so each platform's start must answer inside its own loadPosition call, in
        // this order.
        for (String platform : new String[]{"1", "5", "6", "7", "9", "20"}) {
            PositionManager.loadPosition(new AdPosition(platform, "p", "reward-1", "", 0, 1, 0), answer(answered, platform));
        }
        assertEquals(List.of("1", "5", "6", "7", "9", "20"), answered);

        // A platform that fails to start tells its waiting position once, and only a later
        // success answers the positions that wait then; a position may wait with no callback.
        answered.clear();
        // Clearing the private positionStatus map through reflection forgets the starts above, so
        // platform 7 is started again.
        java.lang.reflect.Field status = PositionManager.class.getDeclaredField("positionStatus");
        status.setAccessible(true);
        ((Map<?, ?>) status.get(null)).clear();
        // An empty appId makes platform 7's start fail; restoring the appId before the third load
        // lets that start succeed.
        AdUnionFacade.getPlatformData("7").appId = "";
        PositionManager.loadPosition(new AdPosition("7", "p", "reward-1", "", 0, 1, 0), answer(answered, "first"));
        PositionManager.loadPosition(new AdPosition("7", "p", "reward-1", "", 0, 1, 0), null);
        AdUnionFacade.getPlatformData("7").appId = "baidu-app";
        PositionManager.loadPosition(new AdPosition("7", "p", "reward-1", "", 0, 1, 0), answer(answered, "second"));
        assertEquals(List.of("failed first", "second"), answered);
        BaiduInitializer baidu = new BaiduInitializer();
        baidu.setListener(answer(answered, "baidu"));
        // Calling init with a null second argument answers through the listener set just before,
        // here with a failure.
        baidu.init(app, null);
        assertEquals("failed baidu", answered.get(2));
    }

    /**
     * Turns each callback into a list entry: the bare name on success, or "failed " plus the name
     * on failure.
     */
    private static ChannelInitCallback answer(List<String> answered, String name) {
        return new ChannelInitCallback() {
            @Override public void onSuccess() { answered.add(name); }
            @Override public void onFailure() { answered.add("failed " + name); }
        };
    }

    @Test
    public void personalAdsReachEachNetwork() {
        // Passing false turns personal ads off. Each network's resulting setting is checked as
        // text logged under the adnetwork tag, with each network's own value form: 1, true, false
        // or "0".
        PersonalizeManager.applyPersonalAds(false);
        String log = ShadowLog.getLogsForTag("adnetwork").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        // Only this assertion passes the joined log as its message, so a failure here prints
        // everything that was logged.
        assertTrue(log, log.contains("GlobalSetting.setPersonalizedState 1"));
        assertTrue(log.contains("MobadsPermissionSettings.setLimitPersonalAds true"));
        assertTrue(log.contains("KsAdSDK.setPersonalRecommend false"));
        assertTrue(log.contains("TTAdSdk.updateAdConfig [{\"name\":\"personal_ads_type\",\"value\":\"0\"}]"));
        assertTrue(log.contains("WindMillAd.setPersonalizedAdvertisingOn false"));
    }

    @Test
    public void adEventsReachTheStatsServerWithTheUser() throws Exception {
        assertEquals("ok", init(app, "au-demo"));
        UserConfig user = new UserConfig();
        user.setUid("player-7");
        user.setOaid("oaid-7");
        // Set before reporting, so the stat below carries this uid and oaid.
        AdUnionSDK.setUserConfig(user);
        // Reports a show for the first bidding position of reward-1 with the value 200. The report
        // reaches the stub asynchronously, hence the await on its recorded stats.
        AdStatReporter.reportShowChannel5(AdUnionFacade.getPositionMeta("5", "reward-1").biddingAdPositionList.get(0), 200);
        await(() -> !server.stats().isEmpty());
        // Each recorded stat is a flat map holding the request path and the request's parameters.
        Map<String, String> stat = server.stats().get(0);
        assertEquals("/statistics/log.js", stat.get("path"));
        assertEquals("player-7", stat.get("uid"));
        assertEquals("oaid-7", stat.get("oaid"));
        assertEquals("au-demo", stat.get("gameId"));
        assertEquals("5", stat.get("adType"));
        assertEquals("gdt-reward", stat.get("adPositionId"));
        assertFalse(stat.get("event").isEmpty());
    }
}
