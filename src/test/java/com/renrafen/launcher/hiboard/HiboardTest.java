/*
 * Drives the launcher's hiboard page and the screens it opens under Robolectric, checking what the
 * page shows, which activity each tap starts and which events are logged. Each test builds a
 * Launcher and takes the first child of its content frame as the HiboardView2 page. Tests read its
 * boost and junk-scan timestamps, and rewind them to cross the three-hour window. Started
 * activities are popped from the application's queue, where every hiboard launch carries a
 * HiboardLauncher parcel under "key_launch". Main-looper time is advanced by hand so animations
 * and the splash delay complete.
 */
package com.renrafen.launcher.hiboard;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.renrafen.launcher.start.ShadowDeviceActivityManager.memory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorroto.sdk.amberadsdk.config.RemoteConfig;
import com.renrafen.cocos.CocosActivity;
import com.renrafen.launcher.AppTestBase;
import com.renrafen.launcher.Launcher;
import com.renrafen.launcher.hiboard.network.NetActivity;
import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.view.SplashScreen;
import com.renrafen.lib.statistical.StatisticalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import base.common.launcher.hiboard.FunctionNotifier;

@RunWith(RobolectricTestRunner.class)
public class HiboardTest extends AppTestBase {
    /**
     * Bytes in a mebibyte; junk files are sized in these units, so 70 * MIB is what the bubble
     * shows as "70MB".
     */
    private static final long MIB = 1024 * 1024;
    /**
     * Three hours in milliseconds; subtracting it from the page's last boost and scan times makes
     * the next resume treat both as due again.
     */
    private static final long HOURS_3 = 3 * 60 * 60 * 1000;

    /**
     * Advances the main looper's clock by ms and runs every task and animation frame that falls
     * due in that span, so the ball's boost or the splash delay finishes without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pops the next activity start the application recorded; null means nothing was started since
     * the last pop, which tests use to show a tap did nothing.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Depends on the launcher putting the hiboard page as the first child of its content frame; if
     * the layout wraps it, this cast fails.
     */
    private static HiboardView2 page(Launcher home) {
        return (HiboardView2) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * setLength sizes the file without writing its bytes, so a 70 MiB junk file is cheap; mkdirs
     * creates the package-like folder under Android/data first, and reusing a path resizes the
     * existing file.
     */
    private static void junk(String path, long bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
    }

    /**
     * Reads the HiboardLauncher that every hiboard start puts under "key_launch"; it is null when
     * the intent carries none.
     */
    private static HiboardLauncher launcherOf(Intent intent) {
        return intent.getParcelableExtra("key_launch");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the ball's animator reaches the page's private setPercent, as on a device
    public void thePageShowsUsedMemoryAndBoostsAndScansJunkAtMostOnceIn3HoursLoggingEachShow() throws Exception {
        // With 4000 and 1000 the page's percent settles at 0.75, that is (4000 - 1000) / 4000; the
        // later 4000 and 2000 give (4000 - 2000) / 4000 = 0.5.
        memory(app, 4000, 1000);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        junk("Android/data/com.example.gone/a", 70 * MIB);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        HiboardView2 page = page(home.get());
        // The scan runs off the main thread, so the test waits until it stamps its time before
        // reading the bubble.
        await(() -> page.lastJunkScanTime > 0);
        assertEquals("70MB", page.junkBubble.getText().toString());
        // Six seconds lets the ball's boost animation run to its end.
        idle(6000);
        assertEquals(0.75f, page.percent, 0.001f);
        assertTrue(page.boostView.isBoostFinished());
        assertTrue(firebase().contains("ratio_hiboard_open Bundle[{func_days=1, from=manul, times=1}]"));
        assertEquals(1, count("hiboard_first_open"));
        // The second pause and stop hit an already stopped activity and must not log another page
        // view.
        home.pause().stop();
        home.pause().stop();
        assertEquals(1, count("hiboard_pv"));

        // Half the memory is now used and 10 MiB more junk exists, but both the boost and the scan
        // ran less than three hours ago, so neither timestamp may move.
        memory(app, 4000, 2000);
        junk("Android/data/com.example.gone/b", 10 * MIB);
        long scanned = page.lastJunkScanTime;
        long boosted = page.lastBoostTime;
        home.restart().resume();
        idle(6000);
        assertEquals(0.5f, page.percent, 0.001f);
        assertEquals(boosted, page.lastBoostTime);
        assertEquals(scanned, page.lastJunkScanTime);
        assertTrue(firebase().contains("ratio_hiboard_open Bundle[{func_days=1, from=manul, times=2}]"));
        assertEquals(1, count("hiboard_first_open"));

        home.pause().stop();
        // Rewinding both stamps by three hours makes the boost and the scan due on the next
        // resume.
        page.lastBoostTime -= HOURS_3;
        page.lastJunkScanTime -= HOURS_3;
        home.restart().resume();
        // The new scan counts both files, 70 + 10 = 80 MiB.
        await(() -> page.junkBubble.getText().toString().equals("80MB"));
        idle(6000);
        assertTrue(page.lastBoostTime >= boosted);
        assertTrue(page.boostView.isBoostFinished());
        home.pause().stop();
        // Three visible periods give three page views.
        assertEquals(3, count("hiboard_pv"));
    }

    @Test
    public void theJunkBubbleShowsOnlyOver50MiBAndTheGivenFigureWithoutStoragePermission() throws Exception {
        HiboardView2 page = page(Robolectric.buildActivity(Launcher.class).setup().get());
        // Without storage permission no scan runs and the bubble shows this fixed figure.
        assertEquals("78.5MB", page.junkBubble.getText().toString());
        // Hiding the bubble first lets isJunkBubbleShown tell whether a later scan shows it again.
        page.junkBubble.setVisibility(View.INVISIBLE);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Exactly 50 MiB is not over the threshold, so the bubble stays hidden after this scan.
        junk("Android/data/com.example.gone/a", 50 * MIB);
        page.refreshJunkBubble();
        await(() -> page.lastJunkScanTime > 0);
        assertFalse(page.isJunkBubbleShown());
        // One more byte puts the total just past 50 MiB; zeroing lastJunkScanTime lifts the
        // three-hour limit so the refresh scans again.
        junk("Android/data/com.example.gone/b", 1);
        page.lastJunkScanTime = 0;
        page.refreshJunkBubble();
        await(page::isJunkBubbleShown);
        assertEquals("50MB", page.junkBubble.getText().toString());
    }

    @Test
    public void eachFeatureTapStartsTheTrampolineWithItsTypeButNotWhileTheBallBoosts() {
        memory(app, 4000, 1000);
        Launcher home = Robolectric.buildActivity(Launcher.class).setup().get();
        // A zero boost time makes the boost due; while its animation runs, a tap on the ball must
        // start nothing.
        page(home).lastBoostTime = 0;
        page(home).startBoostAnimation();
        home.findViewById(R.id.hiboard_boost_view).performClick();
        assertNull(next());
        idle(6000);
        // Pairs of view id and expected launcher type; the virus button and the virus tile both
        // map to type 5.
        int[][] taps = {{R.id.hiboard_boost_view, 7}, {R.id.btn_hiboard_virus, 5}, {R.id.hiboard_virus, 5},
                {R.id.hiboard_battery, 3}, {R.id.hiboard_cpu_cooler, 6}};
        for (int[] tap : taps) {
            home.findViewById(tap[0]).performClick();
            Intent intent = next();
            assertEquals(HiboardLauncherActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tap[1], launcherOf(intent).getType());
            assertEquals("hiboard_click", launcherOf(intent).getFrom());
        }
        assertTrue(firebase().contains("ratio_hiboard_click_boost Bundle[{func_days=0, from=guide, times=0}]"));
        // Both virus taps count, so two antivirus click events are logged.
        assertEquals(2, count("ratio_hiboard_click_antivirus"));
        assertEquals(1, count("ratio_hiboard_click_battery"));
        assertEquals(1, count("ratio_hiboard_click_cpu"));
    }

    @Test
    public void theTrampolineShowsEachTypesSplashWhichOpensThatFeaturesScreen() {
        // Indexed by type, so slot 0 is unused; types 2 and 4 both open the junk result, and 1 and
        // 5 both open the cloud scan.
        String[] screens = {null, "antivirus.SimpleCloudScanActivity", "HiboardJunkResultActivity",
                "HiboardBatteryResultActivity", "HiboardJunkResultActivity", "antivirus.SimpleCloudScanActivity",
                "HiboardCpuResultActivity", "HiboardBoostResultActivity"};
        for (int type = 1; type <= 7; type++) {
            Intent intent = new Intent(app, HiboardLauncherActivity.class)
                    .putExtra("key_launch", new HiboardLauncher.Builder(type, "notify_dialog").build());
            // The trampoline starts the splash and finishes at once.
            assertTrue(Robolectric.buildActivity(HiboardLauncherActivity.class, intent).setup().get().isFinishing());
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, next()).setup().get();
            // The splash holds back the feature screen until 1000 ms pass, so nothing is queued
            // yet.
            assertNull(next());
            idle(1000);
            Intent screen = next();
            assertEquals("com.renrafen.launcher.hiboard." + screens[type], screen.getComponent().getClassName());
            assertEquals(type, launcherOf(screen).getType());
            assertTrue(splash.isFinishing());
        }
        assertEquals(7, count("function_launch"));
    }

    @Test
    public void theTrampolineWithoutALauncherLogsItsErrorAndCloses() {
        List<String> sent = new ArrayList<>();
        // Swaps in a logger that records event names; it is set back to null after the launch so
        // later tests log as before.
        StatisticalManager.getInstance().setLogger((type, event, params) -> sent.add(event));
        // Without a "key_launch" extra the trampoline finishes and starts nothing.
        assertTrue(Robolectric.buildActivity(HiboardLauncherActivity.class).setup().get().isFinishing());
        StatisticalManager.getInstance().setLogger(null);
        assertNull(next());
        assertTrue(sent.contains("exp_hiboard_launcher_error"));
    }

    /**
     * Runs one round of the storage request: tap junk, check the rationale text, accept it, then
     * answer the system request. askAgain sets shouldShowRequestPermissionRationale, which with a
     * denial separates "denied" from "permanentlyDenied".
     */
    private void tapJunkAndAnswer(Launcher home, boolean askAgain, boolean grant) {
        home.findViewById(R.id.hiboard_junk_cleaner).performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.storage_explain),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work so the permission request start is recorded before it is popped.
        idle(0);
        Intent request = next();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, askAgain);
        if (grant) {
            shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        }
        // Feeds the answer back as an activity result carrying the standard names and results
        // extras, so the app reads grant or denial from the result itself.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void junkAsksForStorageWithItsRationaleAndStartsOnceGranted() {
        Launcher home = Robolectric.buildActivity(Launcher.class).setup().get();
        // A denial while the rationale may still show logs "denied"; a denial without it logs
        // "permanentlyDenied", and neither starts the feature.
        tapJunkAndAnswer(home, true, false);
        tapJunkAndAnswer(home, false, false);
        assertNull(next());
        assertTrue(firebase().contains("requestedByPermission Bundle[{STORAGE=denied}]"));
        assertTrue(firebase().contains("requestedByPermission Bundle[{STORAGE=permanentlyDenied}]"));

        // Once granted, the tap starts the junk feature as type 4 and the bubble is hidden.
        tapJunkAndAnswer(home, false, true);
        assertTrue(firebase().contains("requestedByPermission Bundle[{STORAGE=granted}]"));
        assertEquals(4, launcherOf(next()).getType());
        assertFalse(page(home).isJunkBubbleShown());
        home.findViewById(R.id.btn_hiboard_junk_cleaner).performClick();
        assertEquals(4, launcherOf(next()).getType());
        assertEquals(2, count("ratio_hiboard_click_junk"));
    }

    @Test
    public void networkOpensItsCheckAndTheGameEntryShowsOnlyWhenTheRemoteFeatureIsOn() throws Exception {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        // The game entry stays hidden until the remote feature is on.
        assertEquals(View.GONE, home.get().findViewById(R.id.game_container).getVisibility());
        home.get().findViewById(R.id.hiboard_network).performClick();
        Intent net = next();
        assertEquals("hiboard_click", net.getStringExtra("FROM"));
        NetActivity check = Robolectric.buildActivity(NetActivity.class, net).setup().get();
        // The check screen's first content child is the status line.
        assertEquals("Online through mobile data", ((TextView) ((ViewGroup) check.findViewById(android.R.id.content))
                .getChildAt(0)).getText().toString());
        assertTrue(firebase().contains("net_pv Bundle[{from=hiboard_click}]"));

        // Pushed remote values arrive with the next fetch, once the last one is 6 hours old.
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(), "{\"customScreen\": \"true\"}".getBytes());
        // Zero marks the last fetch as long past, so the resume below reads the written file.
        RemoteConfig.mLastUpdateTime = 0;
        home.pause().stop().restart().resume();
        RemoteConfig.mLastUpdateTime = 0;
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.game_container).getVisibility());
        home.get().findViewById(R.id.btn_hiboard_game).performClick();
        Intent game = next();
        assertEquals(CocosActivity.class.getName(), game.getComponent().getClassName());
        // The game is started with "negative_screen" as its source.
        assertEquals("negative_screen", game.getStringExtra("from"));
    }

    @Test
    public void thePromptShowsTheAppAndItsHighlightedFigureAndItsButtonStartsTheFeature() {
        NotifyActivity.launch(app, FunctionNotifier.Type.CPU);
        // launch starts the prompt through the application, so it is popped from the queue and
        // built from that intent.
        NotifyActivity prompt = Robolectric.buildActivity(NotifyActivity.class, next()).setup().get();
        assertEquals(app.getString(R.string.app_name), prompt.appName.getText().toString());
        Spanned tip = (Spanned) prompt.tipsText.getText();
        // The first foreground span must cover just the figure, 40 followed by the Celsius sign,
        // in red.
        ForegroundColorSpan red = tip.getSpans(0, tip.length(), ForegroundColorSpan.class)[0];
        assertEquals("40\u2103", tip.subSequence(tip.getSpanStart(red), tip.getSpanEnd(red)).toString());
        assertEquals(Color.RED, red.getForegroundColor());
        // The action button starts type 6 from "notify_dialog" and closes the prompt.
        prompt.actionButton.performClick();
        Intent intent = next();
        assertEquals(6, launcherOf(intent).getType());
        assertEquals("notify_dialog", launcherOf(intent).getFrom());
        assertTrue(prompt.isFinishing());
        assertTrue(firebase().contains("function_prompt_click Bundle[{from=notify_dialog, type=6}]"));

        NotifyActivity.launch(app, FunctionNotifier.Type.BOOST);
        prompt = Robolectric.buildActivity(NotifyActivity.class, next()).setup().get();
        // The close button finishes the prompt without starting anything.
        prompt.findViewById(R.id.iv_uninstalled_dialog_close).performClick();
        assertTrue(prompt.isFinishing());
        assertNull(next());
    }
}
