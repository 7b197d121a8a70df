/*
 * Holds interstitial ad settings with no fields beyond the shared BaseAdConfig set. The Builder
 * only supplies build(), both factories start from type id 3, and getAdOptions narrows the stored
 * options to InterstitialAdOptions.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import com.dorroto.sdk.amberadsdk.ad.options.InterstitialAdOptions;

public class InterstitialAdConfig extends BaseAdConfig {

    private InterstitialAdConfig(Builder builder) {
        super(builder);
    }

    public static final class Builder extends BaseAdConfig.Builder<Builder, InterstitialAdConfig> {
        @Override
        public InterstitialAdConfig build() {
            return new InterstitialAdConfig(this);
        }
    }

    public static Builder newBuilder() {
        return new Builder().adTypeId(3);
    }

    public static Builder newBuilder(BaseAdConfig config) {
        // Every common field, the options included, is copied from a config of any type. No source
        // is rejected and the source's type id is dropped.
        return newBuilder()
                .adStep(config.adStep)
                .adLoadMethod(config.adLoadMethod)
                .adPlatformId(config.adPlatformId)

                .amberAppId(config.amberAppId)
                .amberPlacementId(config.amberPlacementId)

                .sdkAppId(config.sdkAppId)
                .sdkPlacementId(config.sdkPlacementId)
                .ecpm(config.ecpm)

                .listener(config.listener)
                .adOptions(config.adOptions)
                .extras(config.extras);
    }

    /**
     * Throws ClassCastException when the stored options are of another type, and returns null when
     * none were set.
     */
    public InterstitialAdOptions getAdOptions() {
        return (InterstitialAdOptions) adOptions;
    }

}
