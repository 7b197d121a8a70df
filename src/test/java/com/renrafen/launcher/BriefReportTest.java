/*
 * Robolectric tests on the launcher app. A screen-on broadcast opens the brief report activity,
 * which shows a dialog. A weather page says the weather is unavailable until SDKContext is pointed
 * at a mock server and a loading hourly page shows the fetched temperature, icon and night label.
 */
package com.renrafen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.weather.activity.WeatherDailyActivity;
import com.renrafen.launcher.weather.activity.WeatherHourlyActivity;
import com.renrafen.lib.report.BriefReportNewActivity;
import com.renrafen.lib.screen.ScreenStatusManager;
import com.renrafen.lib.weatherdata.core.SDKContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class BriefReportTest extends AppTestBase {

    private static String temperature(Activity page) {
        return ((TextView) page.findViewById(R.id.weather_temperature)).getText().toString();
    }

    @Test
    public void theScreenComingOnOpensTheReportWithItsInsert() throws Exception {
        // The manager of an earlier test's app listens to that app; this app's start-up is redone.
        ScreenStatusManager.instance = null;
        // Start-up is rerun after the manager is cleared, so that it listens to this app.
        app.initReport();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The report activity is started asynchronously, so the test idles until it appears.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(BriefReportNewActivity.class.getName(), report.getComponent().getClassName());

        // The page is built from the intent the app started, and is expected to show a dialog.
        Robolectric.buildActivity(BriefReportNewActivity.class, report).setup();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWeatherPageSaysTheWeatherIsNotAvailableUntilItsRefreshBringsIt() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher is set up before the weather pages are opened.
        Robolectric.buildActivity(Launcher.class).setup();
        Intent intent = new Intent(app, WeatherDailyActivity.class).putExtra("CITY_ID", 0);
        Activity page = Robolectric.buildActivity(WeatherDailyActivity.class, intent).setup().get();
        // No weather data has been loaded yet, so the page shows the unavailable text.
        assertEquals("The weather is not available", temperature(page));

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"currentConditions\":{\"temperature\":21.5,\"weatherIcon\":13,\"isDayTime\":false}}"));
        // Weather requests now go to the mock server, which answers once.
        SDKContext.getInstance().init(app, server.url("/weather.json").toString(), null);
        // NEED_LOADING makes this page fetch from the server.
        intent = new Intent(app, WeatherHourlyActivity.class).putExtra("CITY_ID", 0).putExtra("NEED_LOADING", true);
        Activity hourly = Robolectric.buildActivity(WeatherHourlyActivity.class, intent).setup().get();
        // The degree sign appears only once the fetched data is shown.
        await(() -> temperature(hourly).contains("°"));
        server.shutdown();
        // 21.5 × 9 / 5 + 32 = 70.7, shown as 71°F.
        assertEquals("71°F", temperature(hourly));
        assertEquals(com.renrafen.launcher.skin.newyear2018.R.drawable.g1n14_wic_big_rain_n,
                shadowOf(((ImageView) hourly.findViewById(R.id.weather_icon)).getDrawable()).getCreatedFromResId());
        // isDayTime false in the response gives the "Night" label.
        assertEquals("Night", ((TextView) hourly.findViewById(R.id.weather_day_night)).getText().toString());
    }
}
