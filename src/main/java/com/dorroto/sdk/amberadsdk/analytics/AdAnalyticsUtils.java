/*
 * Builds the package name and SDK version parameters that are added to ad events.
 */
package com.dorroto.sdk.amberadsdk.analytics;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.module.ModuleConfig;

import java.util.HashMap;

public class AdAnalyticsUtils {

    /** The parameters every ad event carries. */
    public static HashMap<String, String> getDefaultHashMap(Context context) {
        // A new map each call, so callers can change it freely.
        HashMap<String, String> map = new HashMap<>();
        map.put("package_name", context.getPackageName());
        map.put("sdk_version_code", ModuleConfig.getInstance().getMaxVersionCodeStr());
        return map;
    }
}
