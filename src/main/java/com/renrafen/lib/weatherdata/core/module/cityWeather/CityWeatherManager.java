/*
 * Keeps the weather for the device's own location. getCurrentCityWeather answers at once from JSON
 * cached in private preferences. updateCurrentCityWeather fetches fresh JSON on a background
 * thread, caches it only when it parses, and posts the result to every registered observer on the
 * main thread. Both paths read the context, and update also reads the address and headers, from
 * SDKContext, so SDKContext.init must run first. parse turns raw JSON into a CityWeather marked as
 * current, or null for empty or malformed text.
 */
package com.renrafen.lib.weatherdata.core.module.cityWeather;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renrafen.launcher.lib.protocol.data.cityWeather.CityWeather;
import com.renrafen.launcher.lib.protocol.data.weather.WeatherData;
import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;
import com.renrafen.lib.weatherdata.core.SDKContext;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The weather where the device is. The last weather read is kept for the next start; an update
 * asks the weather server again and tells the observers on the main thread. A failed update
 * changes nothing.
 */
public class CityWeatherManager {

    public interface ICityWeatherObserver {
        void onCityWeatherChanged(Context context, CityWeather cityWeather);
    }

    public interface ICityWeatherCallback {
        /** cityWeather is null when none was read yet. */
        void onResult(Context context, int requestId, CityWeather cityWeather, Bundle bundle);
    }

    private static final CityWeatherManager sInstance = new CityWeatherManager();
    /**
     * Name of the preferences file; the cached JSON is stored there under the key weather.
     */
    private static final String PREFS = "_lib_weather_current";
    /**
     * Copy-on-write, so the main-thread loop in updateCurrentCityWeather can iterate while other
     * threads register.
     */
    private final List<ICityWeatherObserver> mObservers = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each getCurrentCityWeather call takes the next id, the first being 1.
     */
    private final AtomicInteger mRequestId = new AtomicInteger();

    public static CityWeatherManager getInstance() {
        return sInstance;
    }

    public void registerCityWeatherObserver(Context context, ICityWeatherObserver observer) {
        // A second registration of the same observer is ignored.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /** Answers at once with the weather kept from the last update. */
    public void getCurrentCityWeather(ICityWeatherCallback callback) {
        Context context = SDKContext.getInstance().getContext();
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("weather", null);
        // The callback runs on the caller's thread before this returns; with nothing cached,
        // parse(null) gives null.
        callback.onResult(context, mRequestId.incrementAndGet(), parse(json), new Bundle());
    }

    public void updateCurrentCityWeather() {
        SDKContext sdk = SDKContext.getInstance();
        Context context = sdk.getContext();
        // Read on the calling thread, so the request uses the values current when the update was
        // asked for.
        String url = sdk.getWeatherUrl();
        Map<String, String> headers = sdk.getHeaders();
        new Thread(() -> {
            String json = NetManager.getInstance().fastRequestString(context, url, Method.GET, headers, null);
            CityWeather cityWeather = parse(json);
            // A failed request or an unparsable response stops here, leaving the cache and the
            // observers untouched.
            if (cityWeather == null) {
                return;
            }
            // The raw JSON is stored rather than the CityWeather, so each read parses it again.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("weather", json).apply();
            mHandler.post(() -> {
                for (ICityWeatherObserver observer : mObservers) {
                    observer.onCityWeatherChanged(context, cityWeather);
                }
            });
        }, "weather").start();
    }

    private static CityWeather parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            WeatherData data = new Gson().fromJson(json, WeatherData.class);
            if (data == null) {
                return null;
            }
            // canUse records whether the response had current conditions; the CityWeather is
            // returned even when it is false.
            data.canUse = data.currentConditions != null;
            CityWeather cityWeather = new CityWeather();
            cityWeather.isCurrent = true;
            cityWeather.weatherData = data;
            return cityWeather;
        } catch (JsonParseException e) {
            // Malformed JSON is treated the same as having no data.
            return null;
        }
    }
}
