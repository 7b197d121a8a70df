/*
 * Checks that the battery manager lists only the installed app that drew power and that cleaning
 * kills its process. Two apps are installed and running through the shadow activity manager, and
 * the scan's result list is handed straight to clean.
 */
package com.renrafen.lib.systemcleaner.module.battery;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceActivityManager.class)
public class BatteryManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanListsTheAppsThatDrewPowerAndCleanKillsThem() throws Exception {
        install(app, "com.example.idle", "Idle", 10001);
        install(app, "com.example.game", "Game", 10002);
        run(app, "com.example.idle", 2001, 10001, 100, 300, 0);
        // Only this app has a nonzero last figure, and only it is expected in the scan.
        run(app, "com.example.game", 2002, 10002, 400, 300, 90000);

        Recorder<AppClearInfo, Long> scan = new Recorder<>();
        BatteryManager.getInstance(app).scan(app, scan, scan, null);
        assertEquals("success [com.example.game]", scan.await().get(4));

        Recorder<AppClearInfo, Long> clean = new Recorder<>();
        // scan.found is the list the scan's onSuccess stored.
        BatteryManager.getInstance(app).clean(app, scan.found, clean, null);
        // Index 1 is the line after execStart; 409600 is 400 × 1024, from the 400 given to run for
        // the game, and appears as its size, the cleaned sum and the total.
        assertEquals("exec 0/1 100% 409600 409600 409600 com.example.game", clean.await().get(1));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(2, am.getRunningAppProcesses().size()); // this app and the idle one
    }
}
