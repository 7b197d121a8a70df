/*
 * Holds one ad's identifying parameters, fixed in the constructor, and sends them with each error
 * or impression event. Each send works on a copy, adds the package and SDK version defaults, and
 * posts through AdsStatisticalManager. Once the weakly held context is gone, events are dropped.
 */
package com.dorroto.sdk.amberadsdk.analytics;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Reports one ad's errors and impressions on the SDK's own data link.
 */
public class AdEventAnalyticsAdapter {

    private final HashMap<String, String> mParams = new HashMap<>();
    private final WeakReference<Context> mContext;

    public AdEventAnalyticsAdapter(int adStep, int adPlatformId, String amberAppId, String amberPlacementId,
                                   String sdkAppId, String sdkPlacementId, int styleCode, int adLoadMethod,
                                   WeakReference<Context> context) {
        mContext = context;
        // Numbers become strings because every parameter value is a string.
        mParams.put("ad_step", String.valueOf(adStep));
        mParams.put("ad_platform", String.valueOf(adPlatformId));
        mParams.put("ad_amber_app_id", amberAppId);
        mParams.put("ad_unit_id", amberPlacementId);
        mParams.put("ad_app_id", sdkAppId);
        mParams.put("ad_placement_id", sdkPlacementId);
        mParams.put("ad_style", String.valueOf(styleCode));
        mParams.put("ad_load_method", String.valueOf(adLoadMethod));
    }

    public void sendAdError(String error) {
        // A copy, so the error key never ends up in mParams for later events.
        HashMap<String, String> params = new HashMap<>(mParams);
        // A null error is sent as the text null.
        params.put("error", String.valueOf(error));
        send("lib_ad_error", params);
    }

    public void sendAdImpression() {
        send("lib_ad_impression", new HashMap<>(mParams));
    }

    private void send(String name, HashMap<String, String> params) {
        Context context = mContext.get();
        if (context != null) {
            params.putAll(AdAnalyticsUtils.getDefaultHashMap(context));
            AdsStatisticalManager.getInstance().sendEvent(context, 32, name, params);
        }
    }
}
