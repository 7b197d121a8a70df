/*
 * Gives a platform id's readable name, for four known ids.
 */
package com.dorroto.sdk.amberadsdk.common;

public class AdPlatformNameGetter {

    public static String getPlatformName(int platformId) {
        switch (platformId) {
            case 50001:
                return "facebook";
            case 50002:
                return "admob";
            case 50027:
                return "applovin";
            case 50033:
                return "unity";
            default:
                // Any other id gets a built name: 50010 gives "platform50010".
                return "platform" + platformId;
        }
    }
}
