package com.renrafen.launcher.lib.protocol.data.weather.icon;

import android.content.Context;

/**
 * Gives the drawable that shows a weather code (-999 when there is none), by day or by night.
 */
public interface IWeatherIconAdapter {
    int getIconRes(Context context, int iconCode, boolean isDay);
}
