/*
 * Tests of the skin's home-screen widget inside a running Launcher. They cover the weather text
 * and icon before and after a fetch served by MockWebServer, conversion when the unit changes,
 * reuse of the fetched weather by a new home screen, and the clock, weather and date click
 * targets. They also check that the clock hands and date follow minute ticks only while the home
 * screen is started, and that the time-tick receiver is gone after destroy. A table test maps
 * weather codes to the skin's day and night icons.
 */
package com.renrafen.launcher.skin.newyear2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.AlarmClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrafen.launcher.AppTestBase;
import com.renrafen.launcher.Launcher;
import com.renrafen.launcher.lib.protocol.data.weather.WeatherData;
import com.renrafen.launcher.skin.SkinLoaderProtocolRequestHandler;
import com.renrafen.launcher.weather.activity.WeatherDailyActivity;
import com.renrafen.lib.weatherdata.core.SDKContext;
import com.renrafen.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.renrafen.lib.weatherdata.core.module.weather.WeatherDataUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SkinWidgetDefaultTest extends AppTestBase {

    private static String text(Launcher home, int id) {
        // Text of the TextView with the given id in the home screen.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static int icon(Launcher home) {
        // Resource id of the drawable shown in the widget's weather icon.
        return shadowOf(((ImageView) home.findViewById(R.id.iv_skin_widget_weather_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theHomeWidgetShowsTheCurrentWeatherAndOpensTheClockWeatherAndCalendar() throws Exception {
        // Queued startup work is drained before the unit is set and the home screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        SkinLoaderProtocolRequestHandler.getInstance().onUnitChanged(app, WeatherDataUnit.UNIT_C);
        Launcher home = Robolectric.buildActivity(Launcher.class).setup().get();
        // Before any fetch, the widget shows "N/A" and the unknown-weather icon.
        assertEquals("N/A", text(home, R.id.tv_skin_widget_temp));
        assertEquals(R.drawable.g1n14_wic_unknown, icon(home));

        MockWebServer server = new MockWebServer();
        // A night-time reading of 21.6 degrees with weather code 13.
        server.enqueue(new MockResponse().setBody("{\"currentConditions\":{\"temperature\":21.6,\"weatherIcon\":13,\"isDayTime\":false}}"));
        SDKContext.getInstance().init(app, server.url("/weather.json").toString(), null);
        CityWeatherManager.getInstance().updateCurrentCityWeather();
        // The fetch completes asynchronously, so the test waits until the temperature text
        // changes.
        await(() -> !text(home, R.id.tv_skin_widget_temp).equals("N/A"));
        server.shutdown();
        // 21.6 °C is shown rounded as "22°C", and code 13 at night maps to the night big-rain
        // icon.
        assertEquals("22°C", text(home, R.id.tv_skin_widget_temp));
        assertEquals(R.drawable.g1n14_wic_big_rain_n, icon(home));
        SkinLoaderProtocolRequestHandler.getInstance().onUnitChanged(app, WeatherDataUnit.UNIT_F);
        // Fahrenheit is derived from the unrounded value: 21.6 × 9/5 + 32 = 70.88, shown as
        // "71°F". Converting the rounded 22 would give 71.6, shown as "72°F".
        assertEquals("71°F", text(home, R.id.tv_skin_widget_temp));

        // A new home asks for the weather kept from the update.
        Launcher next = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals("71°F", text(next, R.id.tv_skin_widget_temp));

        // The clock area opens the alarms screen, and the weather area opens WeatherDailyActivity.
        next.findViewById(R.id.fl_skin_widget_clock_click).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
        next.findViewById(R.id.ll_skin_widget_weather_click).performClick();
        assertEquals(WeatherDailyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The date opens an intent whose selector carries the calendar app category.
        next.findViewById(R.id.tv_skin_widget_date).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
    }

    @Test
    public void theHandsAndDateMoveOnEachMinuteTickWhileTheHomeIsStarted() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        ImageView hour = controller.get().findViewById(R.id.iv_skin_widget_clock_hour);
        ImageView minute = controller.get().findViewById(R.id.iv_skin_widget_clock_minute);
        TextView date = controller.get().findViewById(R.id.tv_skin_widget_date);
        // Sentinel values: a change to either one proves that a tick was handled.
        hour.setRotation(-1);
        date.setText("");
        Calendar now;
        do { // a minute may turn over between the tick and the reading: tick again then
            now = Calendar.getInstance();
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(Looper.getMainLooper()).idle();
        } while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
        // Calendar.HOUR runs from 0 to 11. The hour hand turns 30° per hour plus 0.5° per minute,
        // and the minute hand 6° per minute; for example, 3:40 gives 110° and 240°.
        int h = now.get(Calendar.HOUR), m = now.get(Calendar.MINUTE);
        assertEquals(h * 30 + m / 2f, hour.getRotation(), 0.01f);
        assertEquals(m * 6f, minute.getRotation(), 0.01f);
        // The expected date text is the abbreviated weekday, then the two-digit month and
        // two-digit day, in the US locale.
        assertEquals(String.format(java.util.Locale.US, "%ta, %<tm %<td", now), date.getText().toString());

        // After pause and stop, a tick leaves the hour sentinel untouched. After destroy, no
        // receiver for time ticks remains.
        controller.pause().stop();
        hour.setRotation(-1);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, hour.getRotation(), 0);
        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
    }

    @Test
    public void weatherCodesMapToTheSkinsIconsByDayAndNight() {
        // A widget is created with all-zero arguments before the codes are mapped. Each row below
        // holds a code, its day icon and its night icon.
        new SkinWidgetDefault(app, app).onCreate(0, 0, 0, 0);
        int[][] cases = {
                {1, R.drawable.g1n14_wic_sunny, R.drawable.g1n14_wic_clear_n},
                {7, R.drawable.g1n14_wic_cloudy_d, R.drawable.g1n14_wic_cloudy_n},
                {13, R.drawable.g1n14_wic_big_rain_d, R.drawable.g1n14_wic_big_rain_n},
                {42, R.drawable.g1n14_wic_big_rain_d, R.drawable.g1n14_wic_big_rain_n},
                {15, R.drawable.g1n14_wic_big_rain_d, R.drawable.g1n14_wic_big_rain_n},
                {44, R.drawable.g1n14_wic_snow_d, R.drawable.g1n14_wic_snow_n},
                {11, R.drawable.g1n14_wic_fog_mist, R.drawable.g1n14_wic_fog_mist},
                {41, R.drawable.g1n14_wic_storm, R.drawable.g1n14_wic_storm},
                {-999, R.drawable.g1n14_wic_unknown, R.drawable.g1n14_wic_unknown},
                {27, R.drawable.g1n14_wic_unknown, R.drawable.g1n14_wic_unknown},
        };
        WeatherData.CurrentConditions conditions = new WeatherData.CurrentConditions();
        // Each code is checked in both daytime and night-time, and the message names the failing
        // case. Codes -999 and 27 fall back to the unknown icon; fog and storm codes use one icon
        // at both times.
        for (int[] c : cases) {
            conditions.weatherIcon = c[0];
            conditions.isDayTime = true;
            assertEquals("day " + c[0], c[1], conditions.showWeatherIconRes(app));
            conditions.isDayTime = false;
            assertEquals("night " + c[0], c[2], conditions.showWeatherIconRes(app));
        }
    }
}
