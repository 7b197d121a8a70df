package com.renrafen.launcher.weather.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.lib.protocol.base.protocol.IProtocol;
import com.renrafen.launcher.lib.protocol.base.protocol.ProtocolManager;
import com.renrafen.launcher.lib.protocol.data.cityWeather.CityWeather;
import com.renrafen.launcher.lib.protocol.data.weather.WeatherData;
import com.renrafen.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

/**
 * The hourly weather screen; the manifest gives its title. It shows the weather that the weather
 * core holds for the city CITY_ID (0: the current city, the only one it holds): the temperature in
 * the user's unit, the weather icon, day or night. With NEED_LOADING it asks the weather server
 * again and shows the answer when the launcher hears of it. BG_RES is its background (0: the
 * theme's).
 */
public class WeatherHourlyActivity extends AppCompatActivity implements ProtocolManager.IProtocolObserver {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        findViewById(R.id.weather_page).setBackgroundResource(getIntent().getIntExtra("BG_RES", 0));
        boolean current = getIntent().getIntExtra("CITY_ID", 0) == 0;
        CityWeatherManager.getInstance().getCurrentCityWeather((context, requestId, cityWeather, bundle) ->
                show(current ? cityWeather : null));
        if (current && getIntent().getBooleanExtra("NEED_LOADING", false)) {
            ProtocolManager.getInstance().registerSubject(CityWeather.class, this);
            CityWeatherManager.getInstance().updateCurrentCityWeather();
        }
    }

    @Override
    protected void onDestroy() {
        ProtocolManager.getInstance().unregisterSubject(CityWeather.class, this);
        super.onDestroy();
    }

    @Override
    public void onUpdate(ProtocolManager.IProtocolObserver subject, IProtocol data) {
        show((CityWeather) data);
    }

    private void show(CityWeather cityWeather) {
        TextView temperature = findViewById(R.id.weather_temperature);
        if (cityWeather == null || !cityWeather.weatherData.canUse) {
            temperature.setText(R.string.weather_not_available);
            return;
        }
        WeatherData.CurrentConditions now = cityWeather.weatherData.currentConditions;
        temperature.setText(now.showTemperature(this) + WeatherData.sTempUnit);
        ((ImageView) findViewById(R.id.weather_icon)).setImageResource(now.showWeatherIconRes(this));
        ((TextView) findViewById(R.id.weather_day_night)).setText(now.isDayTime ? R.string.weather_day : R.string.weather_night);
    }
}
