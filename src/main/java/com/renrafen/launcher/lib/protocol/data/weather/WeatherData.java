package com.renrafen.launcher.lib.protocol.data.weather;

/**
 * Weather read from the weather server; canUse says it was read whole.
 */
public class WeatherData {
    public boolean canUse;
}
