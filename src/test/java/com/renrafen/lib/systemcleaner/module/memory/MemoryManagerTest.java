/*
 * Checks the memory scan and clean end to end against a shadow device of 4000 kB with 1000 kB
 * free. The scan lists other running apps by memory with progress, clean kills them, and listeners
 * hear the used percent. A clean whose context has finished stops early.
 */
package com.renrafen.lib.systemcleaner.module.memory;

import static com.renrafen.launcher.start.ShadowDeviceActivityManager.install;
import static com.renrafen.launcher.start.ShadowDeviceActivityManager.memory;
import static com.renrafen.launcher.start.ShadowDeviceActivityManager.run;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.renrafen.launcher.start.ShadowDeviceActivityManager;
import com.renrafen.lib.systemcleaner.Recorder;
import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceActivityManager.class)
public class MemoryManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> percents = new ArrayList<>();

    @Before
    public void setUp() {
        // Total and free memory in kB; callbacks report bytes, so 1000 kB free appears as 1024000.
        memory(app, 4000, 1000);
        install(app, "com.example.chat", "Chat", 10001);
        install(app, "com.example.maps", "Maps", 10002);
        run(app, "com.example.maps", 2001, 10002, 100, 0, 0);
        run(app, "com.example.chat", 2002, 10001, 300, 0, 0);
        // Chat runs two processes, 300 + 200 = 500 kB, so it is sized 512000 bytes and comes
        // before Maps at 102400.
        run(app, "com.example.chat", 2003, 10001, 200, 0, 0);
        MemoryManager.getInstance(app).addListener(percents::add);
    }

    /**
     * Runs a scan to its end and returns its result list for a clean.
     */
    private List<AppClearInfo> scan() throws InterruptedException {
        Recorder<AppClearInfo, Long> scan = new Recorder<>();
        MemoryManager.getInstance(app).scan(app, scan, scan, null);
        scan.await();
        return scan.found;
    }

    @Test
    public void scanListsOtherRunningAppsByMemoryAndCleanKillsThemThenTellsTheUsedPercent() throws Exception {
        Recorder<AppClearInfo, Long> scan = new Recorder<>();
        MemoryManager.getInstance(app).scan(app, scan, scan, null);
        // Percent is the share of items done, so 1 of 2 gives 50. itemStart carries the total so
        // far, and itemEnd the item's size and the new total, 512000 + 102400 = 614400.
        assertEquals(Arrays.asList("scanStart",
                "itemStart 0/2 0% 0 com.example.chat", "itemEnd 0/2 50% 512000 512000 com.example.chat",
                "itemStart 1/2 50% 512000 com.example.maps", "itemEnd 1/2 100% 102400 614400 com.example.maps",
                "scanFinish 2 614400 [com.example.chat, com.example.maps]",
                "success [com.example.chat, com.example.maps]", "complete"), scan.await());
        assertEquals("Chat", scan.found.get(0).getAppName());

        Recorder<AppClearInfo, Long> clean = new Recorder<>();
        MemoryManager.getInstance(app).clean(app, scan.found, clean, null);
        // execFinish's last figure is the 1024000 free bytes execStart began with, and its first
        // is 1638400, the 1600 kB the kills leave free.
        assertEquals(Arrays.asList("execStart 1024000 614400",
                "exec 0/2 50% 512000 512000 614400 com.example.chat", "exec 1/2 100% 102400 614400 614400 com.example.maps",
                "execFinish 1638400 614400 1024000", "complete"), clean.await());
        assertEquals(Arrays.asList(app.getPackageName()), Arrays.asList(
                ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().get(0).processName));
        assertEquals(Arrays.asList(60), percents); // 1600 kB of 4000 free after the kills
        // The count is zero though this app still runs, so its own process is not counted.
        assertEquals(0, MemoryManager.getInstance(app).getRunningAppCount(app, null));
    }

    @Test
    public void aContextGoneDuringACleanStopsItAfterTheAppInHand() throws Exception {
        List<AppClearInfo> apps = scan();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        Recorder<AppClearInfo, Long> clean = new Recorder<>();
        MemoryManager.getInstance(app).clean(activity, apps, clean, null);
        // A short wait, since no complete line comes and the full default would be spent.
        assertEquals(Arrays.asList("execStart 1024000 614400"), clean.await(500));
        // One app is left, so the app in hand was killed before the clean stopped.
        assertEquals(1, MemoryManager.getInstance(app).getRunningAppCount(app, null));
        // No used percent is reported for the stopped clean.
        assertEquals(0, percents.size());
    }
}
