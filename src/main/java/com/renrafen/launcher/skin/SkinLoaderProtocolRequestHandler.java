package com.renrafen.launcher.skin;

import android.content.Context;

import com.renrafen.launcher.lib.protocol.data.cityWeather.CityWeather;
import com.renrafen.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.renrafen.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

/**
 * Keeps the weather and its unit as the weather library tells them, for the skins to show.
 */
public class SkinLoaderProtocolRequestHandler
        implements CityWeatherManager.ICityWeatherObserver, WeatherDataUnitManager.IUnitObserver {

    private static final SkinLoaderProtocolRequestHandler sInstance = new SkinLoaderProtocolRequestHandler();
    public CityWeather cityWeather;
    public int unit;

    public static SkinLoaderProtocolRequestHandler getInstance() {
        return sInstance;
    }

    @Override
    public void onCityWeatherChanged(Context context, CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }

    @Override
    public void onUnitChanged(Context context, int unit) {
        this.unit = unit;
    }
}
