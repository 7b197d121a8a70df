package com.renrafen.launcher.lib.protocol.data.weather;

import android.content.Context;

import com.renrafen.launcher.lib.protocol.data.weather.icon.IWeatherIconAdapter;
import com.renrafen.lib.weatherdata.core.module.weather.WeatherDataUnit;

/**
 * Weather read from the weather server, e.g.
 * {"currentConditions": {"temperature": 21.5, "weatherIcon": 1, "isDayTime": true}} (degrees
 * Celsius, the weather code). canUse says it was read whole, current conditions included.
 */
public class WeatherData {
    /** The unit's sign, shown after a temperature. */
    public static String sTempUnit = "°C";
    private static int sUnit = WeatherDataUnit.UNIT_C;
    private static IWeatherIconAdapter sWeatherIconAdapter;

    public boolean canUse;
    public CurrentConditions currentConditions;

    public static void setWeatherIconAdapter(IWeatherIconAdapter adapter) {
        sWeatherIconAdapter = adapter;
    }

    /** The temperature unit to show, a WeatherDataUnit constant. */
    public static void setUnit(int unit) {
        sUnit = unit;
        sTempUnit = unit == WeatherDataUnit.UNIT_F ? "°F" : "°C";
    }

    public static class CurrentConditions {
        public float temperature;
        public int weatherIcon = -999;
        public boolean isDayTime = true;

        /** The temperature in the unit shown, rounded. */
        public String showTemperature(Context context) {
            float shown = sUnit == WeatherDataUnit.UNIT_F ? temperature * 9 / 5 + 32 : temperature;
            return String.valueOf(Math.round(shown));
        }

        /** The drawable of the weather code from the icon adapter, 0 without one. */
        public int showWeatherIconRes(Context context) {
            return sWeatherIconAdapter == null ? 0 : sWeatherIconAdapter.getIconRes(context, weatherIcon, isDayTime);
        }
    }
}
