package com.renrafen.lib.weatherdata.core;

import android.content.Context;

import com.renrafen.lib.config.GlobalConfig;

import java.util.Map;

/**
 * The weather library's set-up: the app's context, where the weather comes from and the headers
 * the requests carry.
 */
public class SDKContext {

    private static final SDKContext sInstance = new SDKContext();
    private Context mContext;
    private String mWeatherUrl;
    private Map<String, String> mHeaders;

    public static SDKContext getInstance() {
        return sInstance;
    }

    /** weatherUrl null means the address in GlobalConfig's domain config; headers may be null. */
    public void init(Context context, String weatherUrl, Map<String, String> headers) {
        mContext = context;
        mWeatherUrl = weatherUrl;
        mHeaders = headers;
    }

    public Context getContext() {
        return mContext;
    }

    public String getWeatherUrl() {
        return mWeatherUrl != null ? mWeatherUrl : GlobalConfig.getInstance().getDomainConfig().getWeatherUrl();
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
