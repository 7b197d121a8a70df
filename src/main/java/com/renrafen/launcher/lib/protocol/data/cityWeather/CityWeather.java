package com.renrafen.launcher.lib.protocol.data.cityWeather;

import android.os.Bundle;

import com.renrafen.launcher.lib.protocol.base.protocol.IProtocol;
import com.renrafen.launcher.lib.protocol.data.weather.WeatherData;

/**
 * A city's weather, as the weather library gives it and the skins show it; isCurrent marks the
 * city where the device is.
 */
public class CityWeather implements IProtocol {
    public boolean isCurrent;
    public WeatherData weatherData;

    public boolean isCurrent() {
        return isCurrent;
    }

    /** The arguments of a weather request. */
    public static class BundleBuilder {
        public static final String KEY_CURRENT = "is_current";
        private final Bundle mBundle = new Bundle();

        public BundleBuilder setCurrent(boolean current) {
            mBundle.putBoolean(KEY_CURRENT, current);
            return this;
        }

        public Bundle build() {
            return mBundle;
        }
    }
}
