/*
 * Maps an ad type id to its name by index.
 */
package com.dorroto.sdk.amberadsdk.common;

public class AdTypeNameGetter {

    private static final String[] NAMES = {"unknown", "native", "banner", "interstitial", "reward_video",
            "multi", "splash", "feed", "float"};

    public static String getTypeName(int adTypeId) {
        // Only 1 to 8 index NAMES; 0, negatives and 9 up give "unknown", while 3 gives
        // "interstitial".
        return adTypeId > 0 && adTypeId < NAMES.length ? NAMES[adTypeId] : NAMES[0];
    }
}
