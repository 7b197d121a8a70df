/*
 * Resolves the temperature unit from one provider set for the whole process, falling back to
 * Celsius when none is set.
 */
package com.renrafen.lib.weatherdata.core.module.weather;

import android.content.Context;

/**
 * The temperature unit the weather is shown in: the app's default, else Celsius.
 */
public class WeatherDataUnit {

    public static final int UNIT_C = 0;
    public static final int UNIT_F = 1;

    public interface IDefaultUnitProvider {
        int getDefaultUnit(Context context);
    }

    /**
     * Static, so a later setDefaultUnit replaces it for every caller, and null brings back the
     * Celsius fallback.
     */
    private static IDefaultUnitProvider sDefaultUnitProvider;

    /**
     * context is not used; only the provider is kept.
     */
    public static void setDefaultUnit(Context context, IDefaultUnitProvider provider) {
        sDefaultUnitProvider = provider;
    }

    public static int getUnit(Context context) {
        return sDefaultUnitProvider != null ? sDefaultUnitProvider.getDefaultUnit(context) : UNIT_C;
    }
}
