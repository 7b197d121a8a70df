/*
 * Works out the bidding eCPM multiplier for one ad type in up to three steps: the subclass's own
 * factor array, then the array in the SDK global config, then a default of 1.0. Only the native,
 * banner, interstitial and multi option classes carry a local array.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;

public abstract class AbsAdOptions {

    public static double getBiddingEcpmFactor(AbsAdOptions options, int adTypeId) {
        // 优先从局部配置中获取
        double factor = -1.0;
        if (options instanceof NativeAdOptions) {
            factor = getMatchFactor(((NativeAdOptions)options).biddingEcpmFactors, adTypeId);
        } else if (options instanceof BannerAdOptions) {
            factor = getMatchFactor(((BannerAdOptions) options).biddingEcpmFactors, adTypeId);
        } else if (options instanceof InterstitialAdOptions) {
            factor = getMatchFactor(((InterstitialAdOptions) options).biddingEcpmFactors, adTypeId);
        } else if (options instanceof MultiAdOptions) {
            factor = getMatchFactor(((MultiAdOptions) options).biddingEcpmFactors, adTypeId);
        }

        // 再从全局配置中获取
        if (factor < 0) {
            AmberAdSdk sdk = AmberAdSdk.getInstance();
            double[] globalFactors = sdk.getGlobalConfig().getBiddingEcpmFactors();
            // The global array must be longer than adTypeId. Otherwise the factor stays negative
            // and becomes 1.0 below.
            if (globalFactors != null && globalFactors.length > adTypeId) {
                factor = globalFactors[adTypeId];
            }
        }

        if (factor < 0) {
            factor = 1.0;
        }

        return factor;
    }

    /**
     * Indexes directly by adTypeId, so index 0 goes unused. With {0, 1.2, 0.8}, adTypeId 2 gives
     * 0.8. A null array returns -1.0 so the global config is tried, but a too-short array returns
     * 1.0, which ends the fallback there.
     */
    public static double getMatchFactor(double[] factors, int adTypeId) {
        if (factors == null) {
            return -1.0;
        } else if (factors.length <= adTypeId) {
            return 1.0;
        } else {
            return factors[adTypeId];
        }
    }

}
