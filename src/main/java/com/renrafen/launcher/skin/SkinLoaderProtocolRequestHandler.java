/*
 * A single shared instance links the weather library to the skin protocol bus. Weather and unit
 * callbacks cache the latest values, set WeatherData's display unit and publish the CityWeather to
 * subscribers. onRequest either fetches the current city weather or starts an activity for an open
 * action. Every answer goes through answer, which reports success or an error and then completion.
 */
package com.renrafen.launcher.skin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;

import com.renrafen.launcher.LauncherApplication;
import com.renrafen.launcher.lib.protocol.base.protocol.IProtocol;
import com.renrafen.launcher.lib.protocol.base.protocol.ProtocolManager;
import com.renrafen.launcher.lib.protocol.data.base.CalendarProtocol;
import com.renrafen.launcher.lib.protocol.data.base.ClockProtocol;
import com.renrafen.launcher.lib.protocol.data.cityWeather.CityWeather;
import com.renrafen.launcher.lib.protocol.data.weather.WeatherData;
import com.renrafen.launcher.weather.activity.WeatherDailyActivity;
import com.renrafen.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.renrafen.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

/**
 * The launcher's side of the skins' protocol bus: it keeps the weather and its unit as the weather
 * library tells them and pushes them to the skins, answers the skins' weather requests, and opens
 * the clock, the weather or the calendar when a skin asks.
 */
public class SkinLoaderProtocolRequestHandler implements CityWeatherManager.ICityWeatherObserver,
        WeatherDataUnitManager.IUnitObserver, ProtocolManager.IProtocolRequestHandler {

    private static final SkinLoaderProtocolRequestHandler sInstance = new SkinLoaderProtocolRequestHandler();
    /**
     * The last weather the library pushed; it stays null until the first onCityWeatherChanged, and
     * onUnitChanged checks it.
     */
    public CityWeather cityWeather;
    /**
     * The last unit reported, kept alongside the static unit in WeatherData.
     */
    public int unit;

    public static SkinLoaderProtocolRequestHandler getInstance() {
        return sInstance;
    }

    @Override
    public void onCityWeatherChanged(Context context, CityWeather cityWeather) {
        this.cityWeather = cityWeather;
        // Subscribers receive the same object that is cached here.
        ProtocolManager.getInstance().notifySubject(CityWeather.class, cityWeather);
    }

    @Override
    public void onUnitChanged(Context context, int unit) {
        this.unit = unit;
        // Set before republishing, so skins that call showTemperature during the notification
        // already convert to the new unit; for example, 20 °C shows as 68 after a switch to
        // Fahrenheit.
        WeatherData.setUnit(unit);
        // With no weather yet there is nothing to redraw, but the unit is still stored for later
        // renders.
        if (cityWeather != null) {
            ProtocolManager.getInstance().notifySubject(CityWeather.class, cityWeather);
        }
    }

    @Override
    public void onRequest(Class<? extends IProtocol> protocol, int action, Bundle args,
                          ProtocolManager.IProtocolDataResult result) {
        Context context = LauncherApplication.getAppContext();
        if (action == ProtocolManager.ACTION_REQUEST_DATA && protocol == CityWeather.class) {
            // The answer arrives later from the callback, and a null weather becomes the error "no
            // weather yet". The return after this keeps the request out of the open-action branch.
            CityWeatherManager.getInstance().getCurrentCityWeather((c, requestId, weather, bundle) ->
                    answer(result, weather, weather != null ? null : "no weather yet"));
            return;
        }
        Intent intent = null;
        // Only open actions map to intents; any other action, or an unknown protocol, leaves
        // intent null and gets an error answer.
        if (action == ProtocolManager.ACTION_OPEN) {
            if (protocol == ClockProtocol.class) {
                intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            } else if (protocol == CalendarProtocol.class) {
                // The selector intent starts the main entry of whichever app handles the calendar
                // category.
                intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR);
            } else if (protocol == CityWeather.class) {
                intent = new Intent(context, WeatherDailyActivity.class);
            }
        }
        if (intent == null) {
            answer(result, null, "unknown request " + action + " " + protocol.getSimpleName());
            return;
        }
        try {
            // The application context has no task to join, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start an activity from it.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            answer(result, null, null);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the intent, e.g. there is no calendar app; its
            // message becomes the error text.
            answer(result, null, e.getMessage());
        }
    }

    /** Success with data when error is null. */
    private static void answer(ProtocolManager.IProtocolDataResult result, IProtocol data, String error) {
        // A null result means the caller wants no answer; an activity may still have been started.
        if (result == null) {
            return;
        }
        if (error == null) {
            result.onSuccess(data);
        } else {
            // Errors always carry code -1, and onComplete follows both branches.
            result.onError(-1, error);
        }
        result.onComplete();
    }
}
