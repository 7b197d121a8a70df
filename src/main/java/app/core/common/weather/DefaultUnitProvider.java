/*
 * Picks the default temperature unit from the default locale's country code: Fahrenheit for the
 * seven listed countries, Celsius for all others.
 */
package app.core.common.weather;

import android.content.Context;

import com.renrafen.lib.weatherdata.core.module.weather.WeatherDataUnit;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Fahrenheit in the countries that use it, Celsius elsewhere.
 */
public class DefaultUnitProvider implements WeatherDataUnit.IDefaultUnitProvider {

    private static final List<String> FAHRENHEIT = Arrays.asList("US", "LR", "MM", "BS", "BZ", "KY", "PW");

    @Override
    public int getDefaultUnit(Context context) {
        // The locale is read on each call, so a change takes effect at the next call.
        return FAHRENHEIT.contains(Locale.getDefault().getCountry()) ? WeatherDataUnit.UNIT_F : WeatherDataUnit.UNIT_C;
    }
}
