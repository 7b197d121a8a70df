package com.renrafen.launcher.weather.activity;

/**
 * The daily weather screen; the manifest gives its title. The weather core holds the current
 * weather only, so it shows what the hourly screen shows, from the same extras.
 */
public class WeatherDailyActivity extends WeatherHourlyActivity {
}
