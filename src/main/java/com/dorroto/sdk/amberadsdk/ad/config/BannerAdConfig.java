/*
 * Holds banner ad settings: the shared BaseAdConfig fields plus an integer banner size. A nested
 * Builder collects the values and build() hands it to the private constructor. Both factories
 * start the builder with type id 2. newBuilder(BaseAdConfig) copies the common fields from another
 * config, keeps the size only when that config is itself a BannerAdConfig, and getAdOptions
 * narrows the stored options to BannerAdOptions.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import com.dorroto.sdk.amberadsdk.ad.options.BannerAdOptions;

public class BannerAdConfig extends BaseAdConfig {

    public final int bannerSize;

    private BannerAdConfig(Builder builder) {
        super(builder);
        this.bannerSize = builder.bannerSize;
    }

    public static final class Builder extends BaseAdConfig.Builder<Builder, BannerAdConfig> {
        public int bannerSize;

        public Builder bannerSize(int size) {
            this.bannerSize = size;
            return this;
        }

        @Override
        public BannerAdConfig build() {
            return new BannerAdConfig(this);
        }
    }

    /**
     * Only BannerAdConfig and SimpleAdConfig sources are accepted. A SimpleAdConfig leaves
     * bannerSize at the builder default of 0, and any other type throws IllegalArgumentException
     * after the common fields have already been copied. adTypeId is never copied from the source,
     * so the result keeps the type id set by newBuilder().
     */
    public static Builder newBuilder(BaseAdConfig config) {
        final BannerAdConfig.Builder builder = newBuilder()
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

        if (config instanceof BannerAdConfig) {
            final BannerAdConfig bannerConfig = (BannerAdConfig) config;
            builder.bannerSize(bannerConfig.bannerSize);
        } else if (!(config instanceof SimpleAdConfig)) {
            throw new IllegalArgumentException(String.format("Don't support BaseAdConfig:%s", config));
        }

        return builder;
    }

    public static Builder newBuilder() {
        // Every builder from either factory starts with this type id, though a later adTypeId call
        // on the chain could still replace it.
        return new BannerAdConfig.Builder().adTypeId(2);
    }

    /**
     * The cast throws ClassCastException when adOptions holds another options type, and returns
     * null when no options were set.
     */
    public BannerAdOptions getAdOptions() {
        return (BannerAdOptions) adOptions;
    }

}
