package com.renrafen.launcher.lib.protocol.data.cityWeather;

import com.renrafen.launcher.lib.protocol.data.weather.WeatherData;

/**
 * A city's weather, as the weather library gives it and the skins show it.
 */
public class CityWeather {
    public WeatherData weatherData;
}
