package com.dorroto.sdk.amberadsdk.statistical;

import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.StatisticalManagerImpl;

/**
 * The SDK's second data link: a statistics manager of its own beside the app's.
 */
public class AdsStatisticalManager {

    private static final StatisticalManager sInstance = new StatisticalManagerImpl();

    public static StatisticalManager getInstance() {
        return sInstance;
    }
}
