package com.renrafen.lib.config.domain;

import com.renrafen.launcher.lib.R;
import com.renrafen.lib.config.GlobalConfig;

/**
 * The addresses of the servers the in-house libraries ask: settings in the app's resources
 * (values/strings_start.xml), which point at this machine.
 */
public class AmberDomainConfig {

    /** Answers the device's country as JSON: {"country": "US"}. */
    public String getGeoUrl() {
        return GlobalConfig.getInstance().getGlobalContext().getString(R.string.geo_lookup_url);
    }

    /** Answers the current weather at the device's place as JSON. */
    public String getWeatherUrl() {
        return GlobalConfig.getInstance().getGlobalContext().getString(R.string.weather_url);
    }

    /** Answers the store's catalogue as JSON (StoreManager). */
    public String getStoreUrl() {
        return GlobalConfig.getInstance().getGlobalContext().getString(R.string.store_url);
    }

    /** Answers the recommended games (RecommendGameManager.HOST). */
    public String getGameListUrl() {
        return GlobalConfig.getInstance().getGlobalContext().getString(R.string.game_list_url);
    }
}
