package com.renrafen.launcher.weather.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The hourly weather screen; the manifest gives its title.
 */
public class WeatherHourlyActivity extends AppCompatActivity {
}
