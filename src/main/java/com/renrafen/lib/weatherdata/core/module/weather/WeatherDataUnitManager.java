/*
 * Keeps a list of unit observers and calls each one once, as it registers, with the unit from
 * WeatherDataUnit.
 */
package com.renrafen.lib.weatherdata.core.module.weather;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells observers the temperature unit: the current one as they register.
 */
public class WeatherDataUnitManager {

    public interface IUnitObserver {
        void onUnitChanged(Context context, int unit);
    }

    private static final WeatherDataUnitManager sInstance = new WeatherDataUnitManager();
    private final List<IUnitObserver> mObservers = new CopyOnWriteArrayList<>();

    public static WeatherDataUnitManager getInstance() {
        return sInstance;
    }

    public void registerUnitObserver(Context context, IUnitObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
        // Runs even for an observer already in the list, so registering again delivers the current
        // unit again; the call happens on the registering thread.
        observer.onUnitChanged(context, WeatherDataUnit.getUnit(context));
    }
}
