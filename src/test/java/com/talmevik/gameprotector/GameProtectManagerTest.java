/*
 * Tests the singleton protection manager, whose startProtectorSync runs the checks picked by flag
 * bits and returns whether the run passed. Device state is shaped through Robolectric shadows,
 * namely build tags and installed packages. configBlackLists changes state on the shared
 * singleton, so @After passes null to bring the defaults back. The detectors' observables, the
 * native binary counter and the shell executor are also checked on their own.
 */
package com.talmevik.gameprotector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.talmevik.gameprotector.detector.BlackListDetector;
import com.talmevik.gameprotector.detector.DualAppDetector;
import com.talmevik.gameprotector.detector.EmulatorBinaryDetector;
import com.talmevik.gameprotector.detector.RootDetector;
import com.talmevik.gameprotector.f.CommandResult;
import com.talmevik.gameprotector.g.ShellExecutor;
import com.talmevik.gameprotector.tool.GPNative;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameProtectManagerTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final GameProtectManager manager = GameProtectManager.INSTANCE;

    @After
    public void restoreDefaults() {
        // The manager instance is shared, so without this reset a custom list set in one test
        // would carry into the next.
        manager.configBlackLists(null);
    }

    /**
     * Installing through the package manager shadow is what the blacklist check then sees as
     * present on the device.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void eachCheckAndTheirMixPassOnACleanDevice() {
        assertTrue(manager.startProtectorSync(context, GameProtectManager.ROOT));
        assertTrue(manager.startProtectorSync(context, GameProtectManager.VIRTUAL));
        assertTrue(manager.startProtectorSync(context, GameProtectManager.EMULATOR));
        assertTrue(manager.startProtectorSync(context, GameProtectManager.BLACKLISTS));
        assertTrue(manager.startProtectorSync(context, 15));
    }

    @Test
    public void aFailingCheckFailsTheRunWhateverComesAfterIt() {
        // Adding test-keys to the build tags fails the root check; Robolectric resets the shadowed
        // build between tests.
        ShadowBuild.setTags("release-keys,test-keys");
        assertFalse(manager.startProtectorSync(context, GameProtectManager.ROOT));
        // The mix fails when ROOT fails even though BLACKLISTS alone passes, while the same tags
        // leave EMULATOR with BLACKLISTS passing.
        assertFalse(manager.startProtectorSync(context, GameProtectManager.ROOT | GameProtectManager.BLACKLISTS));
        assertTrue(manager.startProtectorSync(context, GameProtectManager.EMULATOR | GameProtectManager.BLACKLISTS));
    }

    @Test
    public void onlyTheFourFlagBitsChooseChecks() {
        install("com.huluxia.gametools");
        // With a blacklisted package installed, 0 runs no check and passes. 16 is ignored: it
        // passes alone and fails only alongside BLACKLISTS.
        assertTrue(manager.startProtectorSync(context, 0));
        assertTrue(manager.startProtectorSync(context, 16));
        assertFalse(manager.startProtectorSync(context, 16 | GameProtectManager.BLACKLISTS));
    }

    @Test
    public void aCustomBlacklistReplacesTheDefaultsUntilNullBringsThemBack() {
        install("com.huluxia.gametools");
        // The custom list replaces the defaults. The default-listed package passes until the
        // custom one is installed, an empty array matches nothing, and null restores the defaults.
        manager.configBlackLists(new String[]{"com.example.other"});
        assertTrue(manager.startProtectorSync(context, GameProtectManager.BLACKLISTS));
        install("com.example.other");
        assertFalse(manager.startProtectorSync(context, GameProtectManager.BLACKLISTS));
        manager.configBlackLists(new String[0]);
        assertTrue(manager.startProtectorSync(context, GameProtectManager.BLACKLISTS));
        manager.configBlackLists(null);
        assertFalse(manager.startProtectorSync(context, GameProtectManager.BLACKLISTS));
    }

    @Test
    public void eachDetectorObservableEmitsItsResult() {
        assertEquals(GameProtectManager.ROOT, new RootDetector(context).createObservable().blockingFirst().getCode());
        assertEquals(GameProtectManager.VIRTUAL, new DualAppDetector(context).createObservable().blockingFirst().getCode());
        assertEquals(GameProtectManager.EMULATOR, new EmulatorBinaryDetector(context).createObservable().blockingFirst().getCode());
        assertEquals(GameProtectManager.BLACKLISTS, new BlackListDetector(context).createObservable().blockingFirst().getCode());
        assertTrue(new EmulatorBinaryDetector(context).createObservable().blockingFirst().getSuccess());
    }

    @Test
    public void nativeBinaryCheckCountsTheExistingPaths() throws Exception {
        File present = File.createTempFile("qemu", "props");
        present.deleteOnExit();
        // One path exists and one does not, so a count of 1 shows that only existing paths are
        // counted.
        String[] paths = {present.getPath(), present.getPath() + ".missing"};
        assertEquals(1, new GPNative().checkForBinaries(paths));
        assertEquals("security", new GPNative().AntiDualApp());
    }

    @Test
    public void aShellCommandWithMoreOutputThanAPipeHoldsFinishes() throws Exception {
        // seq prints far more than a pipe buffer holds. The 30-second limit on another thread
        // turns a stall into a failure, and 100000 entries show that every line was read.
        CommandResult result = Executors.newSingleThreadExecutor()
                .submit(() -> ShellExecutor.INSTANCE.exec("seq 1 100000")).get(30, TimeUnit.SECONDS);
        assertTrue(result.isSuccess());
        assertEquals(100000, result.getOutput().size());
    }
}
