/*
 * Drives the cleaner result screens (boost, junk, CPU cooler and battery saver) under Robolectric
 * on a 360×640 dp screen. A shadow activity manager is filled by the tests with installed and
 * running apps. Each test starts a screen with a HiboardLauncher in its key_launch extra and pumps
 * the main looper while scans and cleans run. It then ticks rows, presses clean, and checks the
 * processes left, the result texts and the intent that starts HiboardEndingActivity. A logger set
 * before each test and removed after it collects event names in sent, and the ad pool is reset
 * first, so ad checks start from an empty pool.
 */
package com.renrafen.launcher.hiboard;

import static com.renrafen.launcher.start.ShadowDeviceActivityManager.install;
import static com.renrafen.launcher.start.ShadowDeviceActivityManager.run;
import static com.renrafen.lib.systemcleaner.module.cache.JunkManagerTest.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.renrafen.launcher.AppTestBase;
import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.start.ShadowDeviceActivityManager;
import com.renrafen.lib.statistical.StatisticalManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.ui.holder.ResultViewHolder;
import app.core.launcher.ads.Ml5AdPool;
import app.core.launcher.ads.manager.AdManager;
import app.core.launcher.prefs.AdClickStore;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ShadowDeviceActivityManager.class)
public class CleanerScreensTest extends AppTestBase {
    /**
     * Bytes in one mebibyte, used to size the junk files the tests create.
     */
    private static final long MIB = 1024 * 1024;
    /**
     * Event names seen by the logger set in listen, in arrival order. JUnit builds a new instance
     * per test, so the list starts empty each time.
     */
    private final List<String> sent = new ArrayList<>();
    /**
     * The last activity intent taken by startedActivity; it is read after
     * until(this::startedActivity) returns.
     */
    private Intent started;

    @Before
    public void listen() {
        StatisticalManager.getInstance().setLogger((type, event, params) -> sent.add(event));
        Ml5AdPool.getInstance().reset();
    }

    @After
    public void stopListening() {
        StatisticalManager.getInstance().setLogger(null);
    }

    /** Runs the main looper while the cleaner's threads work, until the condition holds (20 s at most). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // The result of the last check is kept in met, so the assertion reports that check rather
        // than a fresh one made after the deadline.
        long end = System.currentTimeMillis() + 20_000;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            // Each pass advances the looper clock by 50 ms, then sleeps 5 ms of real time so that
            // work on other threads can post its results.
            idle(50);
            Thread.sleep(5);
        }
        assertTrue(met);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean startedActivity() {
        // Each call removes the intent it returns, so repeated calls see later starts in turn.
        started = shadowOf(app).getNextStartedActivity();
        return started != null;
    }

    private static void watch(TextView view, Runnable onChange) {
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                onChange.run();
            }
        });
    }

    /**
     * The tests pass 7 for boost, 4 for junk, 6 for CPU and 3 for battery. The from value is the
     * launch source that the ad and page-event checks depend on.
     */
    private static HiboardLauncher launcher(int type, String from) {
        return new HiboardLauncher.Builder(type, from).build();
    }

    private <T extends Activity> T start(Class<T> screen, HiboardLauncher launcher) {
        // setup runs the activity through create, start and resume, so the screen has begun its
        // work when this returns.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("key_launch", launcher)).setup().get();
    }

    /**
     * App i gets package com.example.appi, label App i, uid 10001+i and pid 2001+i. The fifth
     * argument falls by 100 per app (900, 800, …) and the last two are 0, unlike the busy apps
     * below.
     */
    private void runApps(int count) {
        for (int i = 0; i < count; i++) {
            install(app, "com.example.app" + i, "App " + i, 10001 + i);
            run(app, "com.example.app" + i, 2001 + i, 10001 + i, 900 - i * 100, 0, 0);
        }
    }

    /**
     * The app's own process is removed, so the compared lists hold only the fake apps left after a
     * clean.
     */
    private List<String> running() {
        List<String> names = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process
                : ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            names.add(process.processName);
        }
        names.remove(app.getPackageName());
        return names;
    }

    /**
     * The junk and uninstall types show their rows in a different RecyclerView. The holder is null
     * if the row at that position is not laid out.
     */
    private static ResultViewHolder row(HiboardResultListManager<?> list, int position) {
        return (ResultViewHolder) ((RecyclerView) list.activity.findViewById(
                list.cleanType.matches("junk|uninstall") ? R.id.hiboard_result_junk_rv : R.id.hiboard_result_rv))
                .findViewHolderForAdapterPosition(position);
    }

    /** A boost screen whose scan and clean take no time, listed and ready to clean. */
    private HiboardBoostResultActivity quickBoost(int apps, String from) throws Exception {
        runApps(apps);
        HiboardBoostResultActivity boost = start(HiboardBoostResultActivity.class, launcher(7, from));
        // The chained assignment sets all four controllers to null before the looper has been run
        // at all.
        boost.batchTimeController = boost.shortTimeController = boost.mediumTimeController = boost.longTimeController = null;
        until(() -> boost.cleanButton.getVisibility() == View.VISIBLE);
        return boost;
    }

    @Test
    public void boostListsTheRunningAppsCleansTheTickedOnesAndEndsWithTheirCount() throws Exception {
        runApps(3);
        HiboardBoostResultActivity boost = start(HiboardBoostResultActivity.class, launcher(7, "hiboard_click"));
        // Three running apps give three rows. Unticking row 1 keeps App 1 out of the clean, so
        // only the other two are stopped and the result reads 2 Apps.
        until(() -> boost.cleanButton.getVisibility() == View.VISIBLE && boost.listManager.getItems().size() == 3);
        assertEquals("App 1", ((TextView) row(boost.listManager, 1).getView(R.id.text_item_hiboard_result_junk_name)).getText());
        row(boost.listManager, 1).checkBox.performClick();
        boost.cleanButton.performClick();
        until(this::startedActivity);
        assertEquals(List.of("com.example.app1"), running());
        assertEquals("2 Apps\nBoosted", boost.resultText.getText().toString());
        assertEquals(HiboardEndingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("boost", started.getStringExtra("mfrom"));
        assertEquals("2 Apps\nBoosted", started.getCharSequenceExtra("ResultText").toString());
        // The boost task count in the ad-click prefs is 1 after this one clean.
        assertEquals(1, AdClickStore.prefs(app).getInt("key_boost_task", 0));
        assertTrue(boost.isFinishing());
    }

    @Test
    public void boostWithNoAppToBoostShowsTheOptimalMessageThenTheEnding() throws Exception {
        // With no other app running, the scan finds nothing. The ending starts with the optimal
        // message and the clean button stays gone.
        HiboardBoostResultActivity boost = start(HiboardBoostResultActivity.class, launcher(7, "hiboard_click"));
        until(this::startedActivity);
        assertEquals("Your phone is already optimal", started.getCharSequenceExtra("ResultText").toString());
        assertEquals(View.GONE, boost.cleanButton.getVisibility());
    }

    @Test
    public void junkListsTheJunkInMbCleansThePickedFilesAndEndsWithTheSizeCleaned() throws Exception {
        install(app, "com.example.chat", "Chat", 10001);
        // A 5 MiB cache of an installed app and a 3 MiB obb file of an app that is not installed
        // add up to the 8.0MB on the button. Row 0 shows 5.0MB, so row 1 is the obb leftover.
        File cache = file("Android/data/com.example.chat/cache/a", 5 * MIB);
        File leftover = file("Android/obb/com.example.gone/b", 3 * MIB);
        HiboardJunkResultActivity junk = start(HiboardJunkResultActivity.class, launcher(4, "hiboard_click"));
        until(() -> junk.cleanButton.getVisibility() == View.VISIBLE);
        assertEquals("Clean(8.0MB)  ", junk.cleanButton.getText().toString());
        assertEquals("5.0MB", ((TextView) row(junk.resultListManager, 0).getView(R.id.text_item_hiboard_result_junk_number)).getText());
        // Unticking row 1 spares the leftover file; only the cache is deleted and reported as
        // 5.0MB cleaned.
        row(junk.resultListManager, 1).checkBox.performClick();
        junk.cleanButton.performClick();
        until(this::startedActivity);
        assertFalse(cache.exists());
        assertTrue(leftover.exists());
        assertEquals("5.0MB\nJunk cleaned", junk.resultText.getText().toString());
        assertEquals("junk", started.getStringExtra("mfrom"));
        assertEquals(1, AdClickStore.prefs(app).getInt("key_junk_task", 0));
    }

    @Test
    public void junkWithNothingFoundShowsTheOptimalMessageThenTheEnding() throws Exception {
        // With no junk files present, the screen goes straight to the ending with mfrom set to
        // junk.
        start(HiboardJunkResultActivity.class, launcher(4, "hiboard_click"));
        until(this::startedActivity);
        assertEquals("junk", started.getStringExtra("mfrom"));
        assertEquals("Your phone is already optimal", started.getCharSequenceExtra("ResultText").toString());
    }

    @Test
    public void aRemovedAppsLeftoversAreOfferedInANotificationWhoseTapShowsTheirSizeAndCleansThem() throws Exception {
        File data = file("Android/data/com.example.gone/files/a", 12 * MIB);
        File obb = file("Android/obb/com.example.gone/b", MIB);
        // Two removals are broadcast, but only com.example.gone has files, so exactly one
        // notification is posted. Its title adds 12 MiB of data and 1 MiB of obb to give 13.0 MB.
        for (String pkg : new String[]{"com.example.leftnothing", "com.example.gone"}) {
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("13.0 MB of files left by com.example.gone", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The screen is started with the HiboardLauncher taken from the notification's content
        // intent, so it gets the same launch extra a tap would deliver.
        HiboardJunkResultActivity junk = start(HiboardJunkResultActivity.class,
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getParcelableExtra("key_launch"));
        until(() -> junk.cleanButton.getVisibility() == View.VISIBLE);
        assertEquals("Clean(13.0 MB)  ", junk.cleanButton.getText().toString());
        assertEquals(1, junk.adapter.getItemCount());
        assertEquals("13.0 MB", ((TextView) row(junk.resultListManager, 0).getView(R.id.text_item_hiboard_result_junk_number)).getText());
        junk.cleanButton.performClick();
        until(this::startedActivity);
        // Cleaning removes the whole com.example.gone folder under Android/data, not only the file
        // inside it, and deletes the obb file too.
        assertFalse(data.getParentFile().getParentFile().exists());
        assertFalse(obb.exists());
        assertEquals("13.0 MB\nCleaned", started.getCharSequenceExtra("ResultText").toString());
    }

    /** Apps using the CPU and power, the most first from the last; and one using none. */
    private void runBusyApps(int count) {
        install(app, "com.example.idle", "Idle", 10100);
        run(app, "com.example.idle", 2100, 10100, 100, 0, 0);
        for (int i = 0; i < count; i++) {
            install(app, "com.example.app" + i, "App " + i, 10001 + i);
            // App i uses 1000 + 1000·i for both the CPU and power arguments, so App 2 (3000) leads
            // and App 0 (1000) comes last. The idle app passes 0 and 0 and is never listed.
            run(app, "com.example.app" + i, 2001 + i, 10001 + i, 100, 1000 + i * 1000, 1000 + i * 1000);
        }
    }

    @Test
    public void cpuCoolerListsTheAppsUsingTheCpuStopsThePickedOnesAndEndsWithTheirCount() throws Exception {
        runBusyApps(3);
        HiboardCpuResultActivity cpu = start(HiboardCpuResultActivity.class, launcher(6, "hiboard_click"));
        // Advances 3.2 s of looper time, after which the CPU description must already be hidden,
        // before the list is awaited.
        idle(3200);
        assertEquals(View.GONE, cpu.tvCpuDesc.getVisibility());
        until(() -> cpu.btnClean.getVisibility() == View.VISIBLE);
        // Row 0 is App 2, the heaviest. Unticking row 1 (App 1) keeps it running, and the idle
        // app, never listed, stays too.
        assertEquals("App 2", ((TextView) row(cpu.listManager, 0).getView(R.id.text_item_hiboard_result_junk_name)).getText());
        assertEquals(3, cpu.resultAdapter.getItemCount());
        assertEquals("3", cpu.tvResultNumber.getText().toString());
        row(cpu.listManager, 1).checkBox.performClick();
        cpu.btnClean.performClick();
        until(this::startedActivity);
        assertEquals(List.of("com.example.idle", "com.example.app1"), running());
        assertEquals("2 Apps\nCooled down", cpu.tvCpuResultFor.getText().toString());
        assertEquals("cpu", started.getStringExtra("mfrom"));
        assertEquals("2 Apps\nCooled down", started.getCharSequenceExtra("ResultText").toString());
        assertTrue(sent.contains("hiboard_cpu_complete"));
        assertTrue(cpu.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the view's animators reach its private setters, as on a device
    public void batterySaverScansStopsThePickedAppsAndGrowsIntoItsCheckedRing() throws Exception {
        runBusyApps(3);
        HiboardBatteryResultActivity battery = start(HiboardBatteryResultActivity.class, launcher(3, "hiboard_click"));
        HiboardResultBatteryView view = battery.batteryView;
        // At 1.5 s into the scan, the ring has begun turning and the pre-scan percent has reached
        // 1.
        idle(1500);
        assertTrue(view.scanRotation > 0);
        assertEquals(1f, view.preScanPercent, 0f);
        until(() -> battery.cleanButton.getVisibility() == View.VISIBLE);
        // While the list is shown, the battery view has zero width. After the clean it must have a
        // height of 50 dp in pixels, with the ring faded below 0.3 and the check mark fully
        // opaque.
        assertEquals(0, view.getLayoutParams().width);
        assertEquals("App 2", ((TextView) row(battery.listManager, 0).getView(R.id.text_item_hiboard_result_junk_name)).getText());
        // Row 2 is App 0, the lightest, so it alone keeps running beside the idle app.
        row(battery.listManager, 2).checkBox.performClick();
        battery.cleanButton.performClick();
        until(this::startedActivity);
        assertEquals(List.of("com.example.idle", "com.example.app0"), running());
        assertEquals(Math.round(50 * app.getResources().getDisplayMetrics().density), view.getLayoutParams().height);
        assertTrue(view.ringAlpha < 0.3f);
        assertEquals(1f, view.finalEndOkAlpha, 0f);
        assertEquals("battery", started.getStringExtra("mfrom"));
        assertEquals("2 Apps\nBattery saved", started.getCharSequenceExtra("ResultText").toString());
        assertTrue(sent.contains("hiboard_battery_complete"));
    }

    @Test
    public void cpuAndBatteryWithNothingFoundShowTheOptimalMessageThenTheEnding() throws Exception {
        // runBusyApps(0) runs only the idle app, which neither screen lists, so both end with the
        // optimal message. After the loop, started holds the battery screen's intent because that
        // screen ran last.
        runBusyApps(0);
        for (Class<? extends Activity> screen : List.of(HiboardCpuResultActivity.class, HiboardBatteryResultActivity.class)) {
            start(screen, launcher(screen == HiboardCpuResultActivity.class ? 6 : 3, "hiboard_click"));
            until(this::startedActivity);
            assertEquals("Your phone is already optimal", started.getCharSequenceExtra("ResultText").toString());
        }
        assertEquals("battery", started.getStringExtra("mfrom"));
        assertEquals(List.of("com.example.idle"), running());
    }

    @Test
    public void aScreenClosedDuringItsIntroNeitherScansNorOpensTheEnding() throws Exception {
        // Each screen is destroyed straight after setup, and then 40 rounds of 200 ms (8 s of
        // looper time) pass. No activity may have been started by then.
        for (Class<? extends Activity> screen : List.of(HiboardBoostResultActivity.class, HiboardCpuResultActivity.class)) {
            Intent intent = new Intent(app, screen).putExtra("key_launch", launcher(7, "hiboard_click"));
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
            for (int i = 0; i < 40; i++) {
                idle(200);
                Thread.sleep(5);
            }
            assertNull(screen.getSimpleName(), shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void theBatteryIconAndPageEventFollowTheLaunchType() {
        // Types 1 to 3 go to the launcher unchanged, and type 4 is sent as type 3 with an empty
        // source. Each expected icon and from value sits at index type-1. Types 1 and 2 report
        // install_tip and uninstall_tip despite the notify_dialog source, and the empty source is
        // reported as hiboard_click.
        int[] icons = {R.drawable.ic_install_success, R.drawable.ic_clear_success, R.drawable.ic_battery_success, R.drawable.ic_battery_success};
        String[] from = {"install_tip", "uninstall_tip", "notify_dialog", "hiboard_click"};
        for (int type = 1; type <= 4; type++) {
            HiboardBatteryResultActivity battery = start(HiboardBatteryResultActivity.class,
                    launcher(Math.min(type, 3), type == 4 ? "" : "notify_dialog"));
            assertEquals(icons[type - 1], shadowOf(battery.batteryIcon.getDrawable()).getCreatedFromResId());
            assertTrue(firebase().contains("hiboard_battery_result_pv Bundle[{from=" + from[type - 1] + "}]"));
        }
    }

    @Test
    public void theDescriptionSaysAreForManyAndIsForOneAsTheListShrinks() throws Exception {
        runBusyApps(2);
        HiboardBatteryResultActivity battery = start(HiboardBatteryResultActivity.class, launcher(3, "other"));
        battery.shortTimeController = battery.mediumTimeController = battery.longTimeController = null;
        until(() -> battery.cleanButton.getVisibility() == View.VISIBLE);
        assertEquals("are draining your battery", battery.resultDescText.getText().toString());
        List<String> texts = new ArrayList<>();
        // The watcher records the number, unit and description each time the description changes.
        // Cleaning both listed apps must give one entry per removed app, with the singular is for
        // both 1 and 0.
        watch(battery.resultDescText, () -> texts.add(battery.resultNumberText.getText() + " " + battery.resultMbText.getText()
                + " " + battery.resultDescText.getText()));
        battery.cleanButton.performClick();
        until(() -> battery.batteryResultText.getText().length() > 0);
        assertEquals(List.of("1 App is draining your battery", "0 App is draining your battery"), texts);

        // App 0, stopped by the battery clean, is run again as a busy app. The CPU screen then
        // lists one app and shows the singular text, with its result line empty.
        run(app, "com.example.app0", 2001, 10001, 100, 1000, 1000);
        HiboardCpuResultActivity cpu = start(HiboardCpuResultActivity.class, launcher(6, "other"));
        until(() -> cpu.btnClean.getVisibility() == View.VISIBLE);
        assertEquals("is overheating your CPU", cpu.tvResultFor.getText().toString());
        assertEquals(View.VISIBLE, cpu.tvResultFor.getVisibility());
        assertEquals("", cpu.tvCpuResultFor.getText().toString());
    }

    @Test
    public void rowTicksAndSelectAllKeepTheCleanListAndTheButtonRight() throws Exception {
        HiboardBoostResultActivity boost = quickBoost(2, "other");
        // Rows start ticked, so select-all starts checked. Unticking one row clears select-all,
        // and unticking the last empties the clean list, disables the button and turns it grey.
        assertTrue(boost.selectAllView.selectAllCheckBox.isChecked());
        row(boost.listManager, 0).checkBox.performClick();
        assertFalse(boost.selectAllView.selectAllCheckBox.isChecked());
        assertTrue(boost.cleanButton.isEnabled());
        row(boost.listManager, 1).checkBox.performClick();
        assertEquals(0, boost.listManager.getItems().size());
        assertFalse(boost.cleanButton.isEnabled());
        assertEquals(Color.GRAY, ((ColorDrawable) boost.cleanButton.getBackground()).getColor());
        // Select-all ticks every row back into the clean list, and pressing it again unticks them
        // all.
        boost.selectAllView.selectAllCheckBox.performClick();
        assertEquals(2, boost.listManager.getItems().size());
        assertTrue(boost.cleanButton.isEnabled());
        assertTrue(row(boost.listManager, 0).checkBox.isChecked() && row(boost.listManager, 1).checkBox.isChecked());
        boost.selectAllView.selectAllCheckBox.performClick();
        assertEquals(0, boost.listManager.getItems().size());
        assertFalse(row(boost.listManager, 0).checkBox.isChecked());
        assertFalse(boost.cleanButton.isEnabled());
        // A header built in code ticks the rows given to it, as the layout's does.
        SelectAllView built = new SelectAllView(app);
        built.addItem(row(boost.listManager, 0));
        built.setCheckBox(false);
        built.setCheckBox(true);
        assertTrue(row(boost.listManager, 0).checkBox.isChecked());
    }

    @Test
    public void aRowScrolledAwayAndBackKeepsItsTickAndEachTickedAppIsCleanedOnce() throws Exception {
        HiboardBoostResultActivity boost = quickBoost(12, "other");
        // Twelve rows are not all laid out at once, so scrolling to the end and back rebinds the
        // holder at position 0.
        boost.recyclerView.scrollToPosition(0);
        idle(100);
        row(boost.listManager, 0).checkBox.performClick();
        // The rows' boxes are reused by the rows scrolled to, each bound with its own app's tick.
        boost.recyclerView.scrollToPosition(11);
        idle(100);
        boost.recyclerView.scrollToPosition(0);
        idle(100);
        // Row 0, unticked before the scroll, must still be unticked afterwards. Only app0 survives
        // the clean of the other eleven.
        assertFalse(row(boost.listManager, 0).checkBox.isChecked());
        boost.cleanButton.performClick();
        until(this::startedActivity);
        assertEquals(List.of("com.example.app0"), running());
        assertEquals("11 Apps\nBoosted", boost.resultText.getText().toString());
    }

    @Test
    public void theEndingShowsItsIconAndTextThePooledAdsOnceAndClosesOnItsButton() throws Exception {
        // Showing the insert unit and loading the boost unit fill the pool with an interstitial
        // and a native ad before the ending starts.
        AdManager.getInstance().showAd(app, () -> { }, "UNIT_ID_HIBORAD_RESULT_INSERT", "UNIT_ID_HIBORAD_RESULT_INSERT", false);
        AdManager.getInstance().loadAd(app, "UNIT_ID_HIBORAD_RESULT_BOOST", "UNIT_ID_HIBORAD_RESULT_BOOST", false);
        until(() -> Ml5AdPool.getInstance().getNativeAd() != null && Ml5AdPool.getInstance().getInterstitialAd() != null);
        // The ad view still stands in another layout, beside another view.
        FrameLayout before = new FrameLayout(app);
        before.addView(new View(app));
        before.addView(Ml5AdPool.getInstance().getNativeAd().getAdView(before));
        Intent intent = new Intent(app, HiboardEndingActivity.class).putExtra("mfrom", "junk").putExtra("ResultText", "5.0MB");
        ActivityController<HiboardEndingActivity> controller = Robolectric.buildActivity(HiboardEndingActivity.class, intent).setup();
        HiboardEndingActivity ending = controller.get();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        idle(2000);
        assertEquals(View.VISIBLE, ending.mResultIcon.getVisibility());
        assertEquals(R.drawable.ic_clear_success, shadowOf(ending.mResultIcon.getBackground()).getCreatedFromResId());
        assertEquals("5.0MB", ending.mResultText.getText().toString());
        assertEquals(1f, ending.mResultText.getAlpha(), 0f);
        // The ending's card holds only the ad view, and the old layout keeps only its other child,
        // so the ad view was moved out of it.
        assertEquals(1, ending.mContainerCard.getChildCount());
        assertEquals(1, before.getChildCount());
        assertEquals(View.VISIBLE, ending.mNativeAdContainer.getVisibility());
        ad.dismiss();
        // Pausing and resuming after the dismiss shows no new dialog, so the interstitial appears
        // once.
        controller.pause().resume();
        assertEquals(ad, ShadowDialog.getLatestDialog());
        ending.mCloseButton.performClick();
        assertTrue(ending.isFinishing());
        // Destroying the ending leaves the pool without a native ad.
        controller.pause().stop().destroy();
        assertNull(Ml5AdPool.getInstance().getNativeAd());
    }

    @Test
    public void resultAdsLoadForTheListedSourcesOnlyAndClosingTheInterstitialFinishesTheCard() throws Exception {
        String[] listed = {"hiboard_click", "one_key_boost_click", "s_noti_click", "notify_dialog", "notify_notification"};
        // Only hiboardLauncher is set on a bare instance before calling isAdDisabled. Sources
        // outside the listed five, including the empty string and null, must disable ads.
        HiboardResultBaseActivity base = new HiboardResultBaseActivity();
        for (String from : new String[]{"hiboard_click", "one_key_boost_click", "s_noti_click", "notify_dialog",
                "notify_notification", "install_tip", "", null}) {
            base.hiboardLauncher = launcher(7, from);
            assertEquals(from, !Arrays.asList(listed).contains(from), base.isAdDisabled());
        }
        // install_tip is not listed, so a second of looper time loads no ad. s_noti_click is
        // listed and loads the junk native unit together with the insert interstitial.
        start(HiboardJunkResultActivity.class, launcher(4, "install_tip"));
        idle(1000);
        assertNull(Ml5AdPool.getInstance().getNativeAd());
        assertNull(Ml5AdPool.getInstance().getInterstitialAd());

        start(HiboardJunkResultActivity.class, launcher(4, "s_noti_click"));
        until(() -> Ml5AdPool.getInstance().getNativeAd() != null && Ml5AdPool.getInstance().getInterstitialAd() != null);
        assertEquals("UNIT_ID_HIBORAD_RESULT_JUNK", Ml5AdPool.getInstance().getNativeAd().getAmberPlacementId());
        assertEquals("UNIT_ID_HIBORAD_RESULT_INSERT", Ml5AdPool.getInstance().getInterstitialAd().getAmberPlacementId());
        Robolectric.buildActivity(HiboardEndingActivity.class, new Intent().putExtra("mfrom", "junk")).setup();
        assertFalse(sent.contains("hiboard_card_finish"));
        // Clicking the dialog's content view counts one ad click. Dismissing the dialog and
        // running the looper logs hiboard_card_finish, which was absent before.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(1, AdClickStore.getAdClickCount(app));
        ad.dismiss();
        idle(0);
        assertTrue(sent.contains("hiboard_card_finish"));
    }

    @Test
    public void unityAndPubNativeGetTheScreenSoTheirInsertLoadsAndShowsAtTheEnding() throws Exception {
        MockWebServer server = new MockWebServer();
        // The config for the insert unit lists two platforms, and the first has an empty placement
        // id. The interstitial in the pool must come from the second, 50037.
        server.enqueue(new MockResponse().setBody("{\"placements\": {\"UNIT_ID_HIBORAD_RESULT_INSERT\": {\"load_method\": 1, \"ads\": ["
                + "{\"platform\": 50033, \"app_id\": \"game\", \"placement_id\": \"\"},"
                + "{\"platform\": 50037, \"app_id\": \"token\", \"placement_id\": \"zone\"}]}}}"));
        server.start();
        assertTrue(AdConfigManager.getInstance().refresh(app, server.url("/").toString()));
        server.shutdown();
        // Unity passes its Activity check and fails on its empty unit; PubNative fills.
        start(HiboardJunkResultActivity.class, launcher(4, "hiboard_click"));
        until(() -> Ml5AdPool.getInstance().getInterstitialAd() != null);
        assertEquals(50037, Ml5AdPool.getInstance().getInterstitialAd().getAdPlatformId());
        Robolectric.buildActivity(HiboardEndingActivity.class, new Intent().putExtra("mfrom", "junk")).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withTheBlockerPackageInstalledTheScreensLoadAndShowNoAd() throws Exception {
        // The blocker package is installed before initAdBlocker runs. Neither ad loads for a
        // listed source, and the ending shows no dialog.
        install(app, "com.renrafen.vip.launcher.ad", "Ad blocker", 10100);
        app.initAdBlocker();
        start(HiboardJunkResultActivity.class, launcher(4, "hiboard_click"));
        idle(1000);
        assertNull(Ml5AdPool.getInstance().getNativeAd());
        assertNull(Ml5AdPool.getInstance().getInterstitialAd());
        Robolectric.buildActivity(HiboardEndingActivity.class, new Intent().putExtra("mfrom", "junk")).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aScreenStartedWithoutItsLaunchLogsTheErrorAndCloses() {
        // Built without the key_launch extra, each screen is finishing after setup and logs the
        // launcher error once, four times in all.
        assertTrue(Robolectric.buildActivity(HiboardBoostResultActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(HiboardJunkResultActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(HiboardCpuResultActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(HiboardBatteryResultActivity.class).setup().get().isFinishing());
        assertEquals(4, Collections.frequency(sent, "exp_hiboard_launcher_error"));
    }

    @Test
    public void theCountdownAndItsSingularTextsFollowEachCleanedAppAndTheEndWaitsItsDelays() throws Exception {
        HiboardBoostResultActivity boost = quickBoost(3, "other");
        assertEquals("are slowing down your phone", boost.descText.getText().toString());
        // Unticking row 2 leaves two apps to clean, so the watcher must see the count fall from 2
        // Apps to 1 App.
        row(boost.listManager, 2).checkBox.performClick();
        List<String> counts = new ArrayList<>();
        watch(boost.numberText, () -> counts.add(boost.numberText.getText() + " " + boost.mbText.getText()));
        // When the clean completes (the ball boosts again), the list is emptied and the ending is prepared.
        long[] at = new long[3];
        // The wrapper stamps the boost start and still calls the screen's own onBoostStart; the
        // other three callbacks do nothing here.
        HiboardResultBoostView.BoostStateListener screen = boost;
        boost.ballView.setOnBoostStateChangeListener(new HiboardResultBoostView.BoostStateListener() {
            public void onBoostStart() {
                at[0] = SystemClock.uptimeMillis();
                screen.onBoostStart();
            }

            public void onBoostDone() { }

            public void onBoostFinished() { }

            public void onBoostReset() { }
        });
        int[] removed = new int[1];
        // at[1] is stamped only when a removal leaves the adapter empty; any earlier removal
        // resets it to 0.
        boost.listAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeRemoved(int start, int count) {
                removed[0] += count;
                at[1] = boost.listAdapter.getItemCount() == 0 ? SystemClock.uptimeMillis() : 0;
            }
        });
        // This logger replaces the one set in listen, so sent gets nothing more in this test. It
        // stamps at[2] when the card-show event arrives, and the test waits for that stamp.
        StatisticalManager.getInstance().setLogger((type, event, params) -> {
            at[2] = event.equals("hiboard_card_show") ? SystemClock.uptimeMillis() : at[2];
        });
        boost.cleanButton.performClick();
        until(() -> at[2] > 0);
        assertEquals(List.of("2 Apps", "1 App"), counts);
        // The list hears of each row's removal once: the two cleaned, then the one left.
        assertEquals(3, removed[0]);
        assertEquals("is slowing down your phone", boost.descText.getText().toString());
        // A frame may come up to 15 ms after a delay is over.
        assertEquals(1000, at[1] - at[0], 15);
        assertEquals(1500, at[2] - at[1], 15);
        assertTrue(startedActivity());

        // With all four apps ticked, the result counts 4 and the screen's clean delay reads 2000.
        HiboardBoostResultActivity many = quickBoost(4, "other");
        many.cleanButton.performClick();
        until(() -> many.resultText.getText().length() > 0);
        assertEquals("4 Apps\nBoosted", many.resultText.getText().toString());
        assertEquals(2000, many.cleanDelay);
    }

    @Test
    public void oneAppIsSingularAndTheBarAndBackgroundFollowThePercent() throws Exception {
        HiboardBoostResultActivity boost = quickBoost(1, "other");
        assertEquals("is slowing down your phone", boost.descText.getText().toString());
        assertEquals(100, boost.progressBar.getProgress());
        // Finishing an item at 40 moves the bar from 100 down to 40 within 1 s of looper time.
        boost.listManager.finishItemAnimation(40, boost.appInfos.get(0), "1", boost.progressAnimator, boost.numberText);
        idle(1000);
        assertEquals(40, boost.progressBar.getProgress());
        // ArgbEvaluator at fraction 0.4 gives the colour 40% of the way from the first colour to
        // the second, matching the bar's 40.
        int blend = (int) new ArgbEvaluator().evaluate(0.4f, Color.parseColor("#00499F"), Color.parseColor("#e1501b"));
        assertEquals(blend, ((ColorDrawable) boost.rootView.getBackground()).getColor());
        boost.listManager.showCompletionMessage(1L, boost.resultText);
        assertEquals("1 App\nBoosted", boost.resultText.getText().toString());
    }
}
