/*
 * Exercises the launcher application's start-up under Robolectric. The first onCreate records the
 * install time and pre-install days, logs the first-launch events, registers the ad platform
 * creators and starts the toolbar and time-ticker services. A later onCreate must not repeat that
 * first-launch report. Other tests cover a demo user deferring all of this, weather fetched once
 * into the skin handler, usage access checked through app ops and requested through the settings
 * screen, the report page's weather buttons, and a boost event that appears only from the third
 * clean. Each test works on the application and helpers of AppTestBase.
 */
package com.renrafen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.renrafen.NotificationUiService;
import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.skin.SkinLoaderProtocolRequestHandler;
import com.renrafen.launcher.timetick.TimeTickerService;
import com.renrafen.launcher.weather.activity.WeatherDailyActivity;
import com.renrafen.launcher.weather.activity.WeatherHourlyActivity;
import com.renrafen.lib.flow.FlowManager;
import com.renrafen.lib.report.BriefReportNewActivity;
import com.renrafen.lib.systemcleaner.module.memory.MemoryManager;
import com.renrafen.lib.weatherdata.core.SDKContext;
import com.renrafen.lib.weatherdata.core.module.weather.WeatherDataUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.core.launcher.function.FunctionCounter;
import app.core.launcher.prefs.AdClickStore;
import ext.permission.plugin.PermissionPluginRegistry;
import ext.permission.plugin.spi.PermissionHost;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest extends AppTestBase {

    @Test
    public void startUpRunsEveryStepAndASecondStartDoesNotRepeatTheFirstLaunchReport() throws Exception {
        // The test waits until the active-days event has been counted before checking the rest of
        // start-up. On the very first start, one install day and one consecutive active day are
        // expected.
        await(() -> count("active_days") > 0);
        assertEquals(1, count("install_days"));
        assertEquals(1, count("max_conti_act_days"));
        long installTime = AdClickStore.getInstallTime(app);
        assertTrue(installTime > 0);
        assertEquals(1, AdClickStore.getPreInstallDays(app));
        assertEquals(1, count("pre_launcher"));
        // The whole logged text is passed as the failure message, so a mismatch shows everything
        // that was recorded.
        assertTrue(firebase().toString(), firebase().contains("pre_launcher Bundle[{num_title=2}]"));
        assertEquals(1, count("app_first_open"));
        // Seven ad platform creators are expected after a first start; the demo-user test expects
        // the same seven once the user is no longer a demo user.
        assertEquals(7, AmberAdSdk.getInstance().getAdPlatformCreators().size());
        assertEquals(installTime, FlowManager.getInstance().config.installTime);
        // The first service started is the toolbar's, and running it by hand posts the single
        // notification. The time-ticker service must be the very next service started, so the
        // order of starts is part of what is checked.
        Intent toolbar = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NotificationUiService.class, toolbar).create().startCommand(0, 1);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(TimeTickerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A second onCreate in the same process must log neither first-launch event and must keep
        // the install time written by the first start.
        ShadowLog.clear();
        app.onCreate();
        assertEquals(0, count("pre_launcher") + count("app_first_open"));
        assertEquals(installTime, AdClickStore.getInstallTime(app));
    }

    @Test
    public void aDemoUserIsNotCountedUntilTheDeviceBecomesAPersonsOwn() {
        // Wiping the stored prefs and the registered creators makes this start look like a first
        // launch. With the user marked as a demo user, -1 is expected for both the install time
        // and the pre-install days, and no creator is registered.
        AdClickStore.prefs(app).edit().clear().commit();
        AmberAdSdk.getInstance().getAdPlatformCreators().clear();
        shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE)).setIsDemoUser(true);
        ShadowLog.clear();
        app.onCreate();
        assertEquals(-1, AdClickStore.getInstallTime(app));
        assertEquals(-1, AdClickStore.getPreInstallDays(app));
        assertEquals(0, count("pre_launcher") + count("app_first_open"));
        assertEquals(0, AmberAdSdk.getInstance().getAdPlatformCreators().size());

        // Once the demo flag is cleared, the next onCreate does the first-launch work it skipped:
        // an install time, one pre-install day, each event once and all seven creators.
        shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE)).setIsDemoUser(false);
        app.onCreate();
        assertTrue(AdClickStore.getInstallTime(app) > 0);
        assertEquals(1, AdClickStore.getPreInstallDays(app));
        assertEquals(1, count("pre_launcher"));
        assertEquals(1, count("app_first_open"));
        assertEquals(7, AmberAdSdk.getInstance().getAdPlatformCreators().size());
    }

    @Test
    public void missingWeatherIsFetchedForTheSkinAndKeptForTheNextStart() throws Exception {
        // Runs the main looper's queued tasks before the mock server and SDK are set up for this
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"currentConditions\":{\"temperature\":21}}"));
        // The weather SDK is pointed at a mock server that holds one canned response, with a
        // temperature of 21.
        SDKContext.getInstance().init(app, server.url("/weather.json").toString(), null);
        SkinLoaderProtocolRequestHandler skin = SkinLoaderProtocolRequestHandler.getInstance();
        // Clearing the held weather makes initWeather find it missing and fetch it.
        skin.cityWeather = null;

        app.initWeather();
        await(() -> skin.cityWeather != null);
        assertTrue(skin.cityWeather.weatherData.canUse);
        // After the fetch, the unit expected is Fahrenheit.
        assertEquals(WeatherDataUnit.UNIT_F, skin.unit);

        // The second call must reuse the weather already held. After the looper and 200 ms of real
        // time have run, the server must have seen exactly one request.
        app.initWeather();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }

    @Test
    public void usageAccessIsAnsweredFromAppOpsAndAskedForInTheSettings() {
        ShadowAppOpsManager ops = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        String usage = "android.permission.PACKAGE_USAGE_STATS";
        // The check follows the app-op mode: allowed gives true, ignored gives false, and default
        // gives false until the permission itself is granted, after which it gives true.
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(PermissionPluginRegistry.getInstance().check(app, usage));
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(PermissionPluginRegistry.getInstance().check(app, usage));
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        assertFalse(PermissionPluginRegistry.getInstance().check(app, usage));
        shadowOf(app).grantPermissions(usage);
        assertTrue(PermissionPluginRegistry.getInstance().check(app, usage));

        Activity activity = Robolectric.setupActivity(Activity.class);
        // The request returns true and opens the usage-access settings screen for a result,
        // passing on the caller's request code 7 unchanged.
        assertTrue(PermissionPluginRegistry.getInstance().request(new PermissionHost(activity), usage, 7));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, asked.intent.getAction());
        assertEquals(7, asked.requestCode);
    }

    @Test
    public void aReportPageOpensTheHourlyOrDailyWeatherWithItsExtrasAndCloses() {
        // Pass 0 clicks the hourly button and pass 1 the daily one. Each pass builds a fresh
        // report with bg_type 3.
        for (int page = 0; page < 2; page++) {
            Intent intent = new Intent(app, BriefReportNewActivity.class).putExtra("bg_type", 3);
            Activity report = Robolectric.buildActivity(BriefReportNewActivity.class, intent).setup().get();
            assertEquals("Launcher", ((TextView) report.findViewById(R.id.report_title)).getText().toString());
            report.findViewById(page == 0 ? R.id.report_hourly : R.id.report_daily).performClick();

            Intent weather = shadowOf(report).getNextStartedActivity();
            assertEquals((page == 0 ? WeatherHourlyActivity.class : WeatherDailyActivity.class).getName(),
                    weather.getComponent().getClassName());
            // The weather screen gets city id 0 and the loading flag set, and the report's bg_type
            // 3 is passed on as BG_RES. The report finishes once it has started that screen.
            assertEquals(0, weather.getIntExtra("CITY_ID", -1));
            assertTrue(weather.getBooleanExtra("NEED_LOADING", false));
            assertEquals(3, weather.getIntExtra("BG_RES", 0));
            assertTrue(report.isFinishing());
        }
    }

    @Test
    public void onlyTheThirdBoostIsLogged() throws Exception {
        MemoryManager memory = MemoryManager.getInstance(app);
        // Listeners are told in turn, so this one hears each clean after the app's has logged.
        Semaphore told = new Semaphore(0);
        // This listener only releases a permit, and each round waits up to 10 s for it. The
        // counter and the log are therefore read only after that clean has been reported.
        memory.addListener(percent -> told.release());
        // There are four cleans of an empty list. The boost counter rises by one each time, and
        // boost_3_times first appears at the third clean and is still counted once after the
        // fourth.
        for (int i = 1; i <= 4; i++) {
            memory.clean(app, new ArrayList<>(), null, null);
            assertTrue(told.tryAcquire(10, TimeUnit.SECONDS));
            assertEquals(i, FunctionCounter.FUNCTION_BOOST.getCount(app));
            assertEquals(i >= 3 ? 1 : 0, count("boost_3_times"));
        }
    }
}
