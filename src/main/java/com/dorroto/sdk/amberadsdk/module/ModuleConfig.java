/*
 * Singleton that reports the largest ad version code among the registered platform creators, as a
 * string.
 */
package com.dorroto.sdk.amberadsdk.module;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;

public class ModuleConfig {

    private static final ModuleConfig sInstance = new ModuleConfig();

    public static ModuleConfig getInstance() {
        return sInstance;
    }

    /** The highest version code among the registered platforms' modules. */
    public String getMaxVersionCodeStr() {
        // The maximum starts at 0, so with no creators, or only negative codes, the result is "0".
        int max = 0;
        for (AbstractAdPlatformCreator creator : AmberAdSdk.getInstance().getAdPlatformCreators().values()) {
            max = Math.max(max, creator.getAdVersionCode());
        }
        return String.valueOf(max);
    }
}
