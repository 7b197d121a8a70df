package com.renrafen.launcher.weather.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The daily weather screen; the manifest gives its title.
 */
public class WeatherDailyActivity extends AppCompatActivity {
}
