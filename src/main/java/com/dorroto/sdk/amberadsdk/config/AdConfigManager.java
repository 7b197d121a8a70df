package com.dorroto.sdk.amberadsdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager;
import com.dorroto.sdk.amberadsdk.utils.AdConfigTimeStatistical;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.value.EcpmUploadTask;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.renrafen.launcher.lib.R;
import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/**
 * The ad config: per placement id, its platform slots and how they load, and each platform's
 * app id. It starts from the last config fetched, else the one the app ships (assets/ad_config.json),
 * and is refreshed from the configured URL.
 */
public class AdConfigManager {

    private static final AdConfigManager sInstance = new AdConfigManager();
    private volatile Config mConfig = new Config();

    public static AdConfigManager getInstance() {
        return sInstance;
    }

    /** Per placement id; null before a config is loaded. */
    public Map<String, ControllerData> getAdMap() {
        return mConfig.placements;
    }

    /** The platform's app id, "" when the config has none. */
    public String getAppId(int platformId) {
        String appId = mConfig.appIds == null ? null : mConfig.appIds.get(platformId);
        return appId == null ? "" : appId;
    }

    public void init(Context context) {
        String cached = AdPreferenceManager.getAdConfig(context);
        try {
            mConfig = parse(cached != null ? cached : readAsset(context));
        } catch (IOException | RuntimeException e) {
            AmberAdLog.w("Ad config unreadable: " + e);
        }
        String url = context.getString(R.string.lib_ad_config_url);
        new Thread(() -> refresh(context, url), "AdConfigManager").start();
    }

    /**
     * Fetches the config from url. A good one replaces the current config, is kept for the next
     * start and brings the value of logged impressions up to date; any failure keeps the current
     * one. Returns whether it was replaced.
     */
    public boolean refresh(Context context, String url) {
        AdConfigTimeStatistical statistical = new AdConfigTimeStatistical(context);
        String body = NetManager.getInstance().fastRequestString(context, url, Method.GET, null, null);
        if (TextUtils.isEmpty(body)) {
            statistical.onLoadFailure("No response");
            return false;
        }
        statistical.onLoadSuccess();
        try {
            mConfig = parse(body);
        } catch (RuntimeException e) {
            statistical.onParseFailure(e.getMessage());
            return false;
        }
        statistical.onParseSuccess();
        AdPreferenceManager.setAdConfig(context, body);
        UAC3EventManager.getInstance().tryUpdateAllAdImpressionInfo();
        EcpmUploadTask.getInstance().retry();
        return true;
    }

    private static Config parse(String json) {
        Config config = new Gson().fromJson(json, Config.class);
        if (config == null || config.placements == null) {
            throw new JsonParseException("No placements");
        }
        for (Map.Entry<String, ControllerData> entry : config.placements.entrySet()) {
            if (entry.getValue() == null) {
                throw new JsonParseException("Empty placement " + entry.getKey());
            }
            entry.getValue().setPlacement(entry.getKey());
        }
        config.placements = Collections.unmodifiableMap(config.placements);
        return config;
    }

    private static String readAsset(Context context) throws IOException {
        try (InputStream in = context.getAssets().open("ad_config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    static class Config {
        @SerializedName("app_ids")
        Map<Integer, String> appIds;
        @SerializedName("placements")
        Map<String, ControllerData> placements;
    }
}
