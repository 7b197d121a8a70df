/*
 * Holds reward ad settings with no fields beyond the shared BaseAdConfig set. The Builder only
 * supplies build(), both factories start from type id 4, and getAdOptions narrows the stored
 * options to RewardAdOptions.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import com.dorroto.sdk.amberadsdk.ad.options.RewardAdOptions;

public class RewardAdConfig extends BaseAdConfig {

    private RewardAdConfig(Builder builder) {
        super(builder);
    }

    public static final class Builder extends BaseAdConfig.Builder<Builder, RewardAdConfig> {
        @Override
        public RewardAdConfig build() {
            return new RewardAdConfig(this);
        }
    }

    public static Builder newBuilder() {
        return new Builder().adTypeId(4);
    }

    public static Builder newBuilder(BaseAdConfig config) {
        // Every common field, options included, is copied from a config of any type without a type
        // check. The type id comes from newBuilder(), not from the source.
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
    public RewardAdOptions getAdOptions() {
        return (RewardAdOptions) adOptions;
    }

}
