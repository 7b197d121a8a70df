/*
 * Checks that the CPU scan lists running apps that used the CPU, highest use first, with sizes as
 * doubles. It also checks that clean kills those apps and leaves the rest running.
 */
package com.renrafen.lib.systemcleaner.module.cpu;

import static com.renrafen.launcher.start.ShadowDeviceActivityManager.install;
import static com.renrafen.launcher.start.ShadowDeviceActivityManager.run;
import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.renrafen.launcher.start.ShadowDeviceActivityManager;
import com.renrafen.lib.systemcleaner.Recorder;
import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceActivityManager.class)
public class CpuManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanListsTheAppsThatUsedTheCpuMostFirstAndCleanKillsThem() throws Exception {
        for (int i = 1; i <= 3; i++) install(app, "com.example.app" + i, "App " + i, 10000 + i);
        run(app, "com.example.app1", 2001, 10001, 100, 500, 0);
        // Its sixth argument to run is 0 and it is left out of the scan; app3, at 4000, comes
        // before app1, at 500.
        run(app, "com.example.app2", 2002, 10002, 900, 0, 0);
        run(app, "com.example.app3", 2003, 10003, 200, 4000, 0);

        Recorder<AppClearInfo, Double> scan = new Recorder<>();
        CpuManager.getInstance(app).scan(app, scan, scan, null);
        // Index 6 follows scanStart, two itemStart/itemEnd pairs and scanFinish.
        assertEquals("success [com.example.app3, com.example.app1]", scan.await().get(6));
        // 307200.0 is (200 + 100) × 1024, from the figures given to run for app3 and app1.
        assertEquals("scanFinish 2 307200.0 [com.example.app3, com.example.app1]", scan.events.get(5));

        Recorder<AppClearInfo, Double> clean = new Recorder<>();
        CpuManager.getInstance(app).clean(app, scan.found, clean, null);
        // The first value prints as 2.0 because the size type here is Double.
        assertEquals("execFinish 2.0 307200.0 307200.0", clean.await().get(3));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Only this app and app2, the one not listed, are still running.
        assertEquals(Arrays.asList(app.getPackageName(), "com.example.app2"),
                Arrays.asList(am.getRunningAppProcesses().get(0).processName, am.getRunningAppProcesses().get(1).processName));
    }
}
