/*
 * Runs the cloud antivirus scan activity under Robolectric against a signature list written to the
 * files directory, with four shadow-installed apps. Each test writes av_signatures.txt, one
 * package and rating per line, then launches SimpleCloudScanActivity with a HiboardLauncher under
 * "key_launch". It then polls the main looper until the scan's own thread has posted its results.
 * From these tests, ratings of six and up are reported, while lower ones and whitelisted packages
 * are not. Every controller created goes into one list so the @After step destroys each scan.
 */
package com.renrafen.launcher.hiboard.antivirus;

import static com.renrafen.launcher.start.ShadowDeviceActivityManager.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrafen.launcher.AppTestBase;
import com.renrafen.launcher.hiboard.HiboardEndingActivity;
import com.renrafen.launcher.hiboard.HiboardLauncher;
import com.renrafen.launcher.hiboard.HiboardLauncherActivity;
import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.start.ShadowDeviceActivityManager;
import com.renrafen.launcher.start.ShadowLoopingAnimator;
import com.renrafen.lib.systemcleaner.module.antivirus.AntivirusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.launcher.feature.antivirus.ScanResultItem;
import app.base.launcher.feature.antivirus.WhitelistStore;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {ShadowDeviceActivityManager.class, ShadowLoopingAnimator.class})
public class CloudScanTest extends AppTestBase {
    // Every controller launched here, so closeScans can destroy each one after the test.
    private final List<ActivityController<SimpleCloudScanActivity>> started = new ArrayList<>();

    @Before
    public void installApps() {
        // Installs com.example.app0 to app3, labelled App 0 to App 3, with uids 10001 to 10004.
        for (int i = 0; i < 4; i++) install(app, "com.example.app" + i, "App " + i, 10001 + i);
    }

    @After
    public void closeScans() {
        for (ActivityController<SimpleCloudScanActivity> scan : started) scan.pause().stop().destroy();
    }

    // Lines starting with "#" are skipped, as the first test shows; each other line gives a
    // package and its rating.
    private void signatures(String list) throws Exception {
        Files.write(new File(app.getFilesDir(), "av_signatures.txt").toPath(), list.getBytes());
    }

    /** A launch of the scan as the app hands it on: type 1 names the newly installed package. */
    private ActivityController<SimpleCloudScanActivity> launch(int type, String installPkg) {
        return launch(new HiboardLauncher.Builder(type, "hiboard_click").setInstallPkg(installPkg).build());
    }

    // Only creates the activity, so a test can hook its views before the scan starts.
    private ActivityController<SimpleCloudScanActivity> launch(HiboardLauncher launcher) {
        Intent intent = new Intent(app, SimpleCloudScanActivity.class).putExtra("key_launch", launcher);
        started.add(Robolectric.buildActivity(SimpleCloudScanActivity.class, intent).create());
        return started.get(started.size() - 1);
    }

    // Takes the scan through start, post-create, resume and visible, which is when it starts
    // working.
    private SimpleCloudScanActivity scan(int type, String installPkg) {
        return launch(type, installPkg).start().postCreate(null).resume().visible().get();
    }

    private SimpleCloudScanActivity scan(HiboardLauncher launcher) {
        return launch(launcher).start().postCreate(null).resume().visible().get();
    }

    /** Runs the main looper while the scan's thread works, until the condition holds (20 s at most). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    // Each finding as "package level", in result order.
    private static List<String> findings(SimpleCloudScanActivity scan) {
        List<String> found = new ArrayList<>();
        for (ScanResultItem item : scan.scanResults) found.add(item.getPackageName() + " " + item.getLevel());
        return found;
    }

    // findViewHolderForAdapterPosition returns null for a row not laid out, so this needs the row
    // on screen.
    private static String row(SimpleCloudScanActivity scan, int position, int id) {
        return ((TextView) scan.appList.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void untilBackground(SimpleCloudScanActivity scan, int color) throws InterruptedException {
        // The background is a ColorDrawable whose color follows the worst finding.
        until(() -> ((ColorDrawable) scan.scanLayout.getBackground()).getColor() == app.getColor(color));
    }

    private static void untilResults(SimpleCloudScanActivity scan) throws InterruptedException {
        // Waits for the result panel and at least one laid-out row, so row() can read them.
        until(() -> scan.scanResultLayout.getVisibility() == View.VISIBLE && scan.appList.getChildCount() > 0);
    }

    @Test
    public void fullScanListsTheAppsRatedSixAndUpAsPuaOrMalware() throws Exception {
        // app0 at 5 is below six and not reported, and app3 has no line at all.
        signatures("# made for the test\ncom.example.app0 5\ncom.example.app1 6\ncom.example.app2 8\n");
        SimpleCloudScanActivity scan = scan(5, null);
        untilResults(scan);
        assertEquals(List.of("com.example.app1 6", "com.example.app2 8"), findings(scan));
        assertEquals("App 1", row(scan, 0, R.id.title));
        assertEquals("PUA", row(scan, 0, R.id.level));
        assertEquals("Malware", row(scan, 1, R.id.level));
        assertEquals("2 risky apps found", scan.resultTitle.getText().toString());
        // app0, app1 and app2 are listed, so three; the comment line is not counted.
        assertEquals("3 of your apps are in the cloud's signature list", scan.resultDescription.getText().toString());
        // The worst finding is rated 8, so the background turns to the malware color.
        untilBackground(scan, R.color.av_malware);
        assertEquals(1, count("hiboard_antivirus_complete"));
    }

    private static Intent added(String pkg) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
    }

    @Test
    public void aNewAppsNotificationGoesWhenTappedAndItsScanRatesOnlyItWithTheSameTwoEndings() throws Exception {
        signatures("com.example.app1 7\ncom.example.app2 9\n");
        // A replacing update of app2 raises no notification; only the fresh install of app1 does.
        app.sendBroadcast(added("com.example.app2").putExtra(Intent.EXTRA_REPLACING, true));
        app.sendBroadcast(added("com.example.app1"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        assertEquals("App 1 was installed", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The notification's tap intent opens the trampoline, which cancels the notification.
        Intent tap = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(HiboardLauncherActivity.class, tap).setup();
        assertEquals(0, notifications.size());
        SimpleCloudScanActivity scan = scan((HiboardLauncher) tap.getParcelableExtra("key_launch"));
        untilResults(scan);
        // Only the new app is rated, although app2 is rated 9 in the list.
        assertEquals(List.of("com.example.app1 7"), findings(scan));
        assertEquals("Scanning the new app…", scan.progressText.getText().toString());
        untilBackground(scan, R.color.av_pua);

        // app3 has no signature line, so the new-app scan ends safe with no findings.
        SimpleCloudScanActivity safe = scan(1, "com.example.app3");
        until(() -> safe.safeContinueButton.getVisibility() == View.VISIBLE);
        assertEquals("The new app is safe", safe.safeInfo.getText().toString());
        assertTrue(safe.scanResults.isEmpty());
    }

    @Test
    public void uninstallGoesToTheSystemAndIgnoreWhitelistsAfterConfirming() throws Exception {
        signatures("com.example.app1 7\ncom.example.app2 9\n");
        SimpleCloudScanActivity scan = scan(5, null);
        untilResults(scan);
        scan.appList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.uninstall).performClick();
        // Uninstall hands off to the system delete screen; the list keeps both findings until the
        // removal broadcast arrives.
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.app1", delete.getDataString());
        assertEquals(2, scan.scanResults.size());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("com.example.app2 9"), findings(scan));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        scan.appList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ignore).performClick();
        // Ignore asks first: the finding stays until the positive button is pressed, which then
        // stores the package in the whitelist.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("com.example.app2 9"), findings(scan));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.scanResults.isEmpty());
        assertEquals(Collections.singleton("com.example.app2"), WhitelistStore.load(app));
    }

    @Test
    public void theWhitelistMenuShowsTheIgnoredAppsWhichNoScanReports() throws Exception {
        signatures("com.example.app1 7\ncom.example.app2 9\n");
        // The whitelisted app2 is left out of the results although it is rated 9, so the
        // background follows app1's rating.
        WhitelistStore.add(app, "com.example.app2");
        SimpleCloudScanActivity scan = scan(5, null);
        untilResults(scan);
        assertEquals(List.of("com.example.app1 7"), findings(scan));
        untilBackground(scan, R.color.av_pua);
        shadowOf(scan).clickMenuItem(R.id.action_whitelist);
        Intent open = shadowOf(app).getNextStartedActivity();
        WhiteListActivity list = Robolectric.buildActivity(WhiteListActivity.class, open).setup().get();
        ListView rows = list.findViewById(R.id.whitelist);
        assertEquals(1, rows.getAdapter().getCount());
        // Each whitelist row is the app label and package on two lines.
        assertEquals("App 2\ncom.example.app2", rows.getAdapter().getItem(0));
    }

    @Test
    public void continueClearsTheStoredResultAndOpensTheVirusEnding() throws Exception {
        signatures("com.example.app0 3\n");
        // Stores an earlier result in the "systemcleaner_antivirus" preferences; continue must
        // clear it.
        AntivirusManager.getInstance(app).updateScanResult(app, Collections.singleton("com.example.app0"), 1L, 4);
        SimpleCloudScanActivity scan = scan(5, null);
        until(() -> scan.safeContinueButton.getVisibility() == View.VISIBLE);
        // app0 is rated 3, below six, so the scan finds no threats.
        assertEquals("No threats found", scan.safeInfo.getText().toString());
        scan.safeContinueButton.performClick();
        Intent ending = shadowOf(app).getNextStartedActivity();
        assertEquals(HiboardEndingActivity.class.getName(), ending.getComponent().getClassName());
        assertEquals("virus", ending.getStringExtra("mfrom"));
        assertEquals("Your phone is safe", ending.getCharSequenceExtra("ResultText").toString());
        assertTrue(app.getSharedPreferences("systemcleaner_antivirus", 0).getAll().isEmpty());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void anUnreadableSignatureListShowsTheErrorAndNoLaunchClosesTheScan() throws Exception {
        // A rating that is not a number fails the whole scan and shows the error.
        signatures("com.example.app0 high\n");
        SimpleCloudScanActivity scan = scan(5, null);
        until(() -> scan.finishText.getVisibility() == View.VISIBLE);
        assertEquals("The scan failed. Try again later.", scan.finishText.getText().toString());
        assertTrue(scan.scanResults.isEmpty());

        // Without a "key_launch" extra the scan finishes at once.
        assertTrue(Robolectric.buildActivity(SimpleCloudScanActivity.class).setup().get().isFinishing());
    }

    @Test
    public void progressShowsEachAppsNameAtMostOnceEvery200Ms() throws Exception {
        signatures("com.example.app1 7\n");
        List<Long> times = new ArrayList<>();
        List<String> names = new ArrayList<>();
        ActivityController<SimpleCloudScanActivity> launch = launch(5, null);
        SimpleCloudScanActivity scan = launch.get();
        // Added before start so every progress name from the first one is seen; only text starting
        // with "com." counts as a package name.
        scan.scanInfo.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                if (s.toString().startsWith("com.")) {
                    times.add(SystemClock.uptimeMillis());
                    names.add(s.toString());
                }
            }
        });
        launch.start().postCreate(null).resume().visible();
        untilResults(scan);
        assertTrue(names.containsAll(List.of("com.example.app0", "com.example.app1", "com.example.app3")));
        // The looper's clock moves on in animation frames (about 16 ms), so a name shows up to a frame late.
        for (int i = 1; i < times.size(); i++) assertTrue(times.get(i) - times.get(i - 1) > 200 - 17);
        // Progress reaches 100% once results show.
        assertEquals("100%", scan.progressText.getText().toString());
    }
}
