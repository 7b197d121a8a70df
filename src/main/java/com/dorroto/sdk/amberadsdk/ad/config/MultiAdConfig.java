/*
 * Holds settings that combine the native view binder held by NativeAdConfig with the banner size
 * held by BannerAdConfig, on top of the shared BaseAdConfig fields. Both factories start the
 * builder with type id 5. newBuilder(BaseAdConfig) converts another config into this form: it
 * copies the common fields, runs the source's options through MultiAdOptions.fromAdOptions, and
 * chooses which extra fields to carry over by the source's type.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import com.dorroto.sdk.amberadsdk.ad.options.MultiAdOptions;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class MultiAdConfig extends BaseAdConfig {

    /**
     * size of banner
     */
    public final int bannerSize;

    /**
     * views for custom native rendering
     */
    public final AmberViewBinder viewBinder;

    private MultiAdConfig(Builder builder) {
        super(builder);
        // The builder's m-prefixed fields map onto the unprefixed config fields, with mViewBinder
        // going to viewBinder and mBannerSize to bannerSize.
        this.viewBinder = builder.mViewBinder;
        this.bannerSize = builder.mBannerSize;
    }

    public static final class Builder extends BaseAdConfig.Builder<Builder, MultiAdConfig> {

        public AmberViewBinder mViewBinder;
        public int mBannerSize;

        public Builder bannerSize(int size) {
            this.mBannerSize = size;
            return this;
        }

        public Builder viewBinder(AmberViewBinder viewBinder) {
            this.mViewBinder = viewBinder;
            return this;
        }

        @Override
        public MultiAdConfig build() {
            return new MultiAdConfig(this);
        }
    }

    public static Builder newBuilder() {
        return new Builder().adTypeId(5);
    }

    public static Builder newBuilder(BaseAdConfig config) {
        final MultiAdConfig.Builder builder = newBuilder()
                .adStep(config.adStep)
                .adLoadMethod(config.adLoadMethod)
                .adPlatformId(config.adPlatformId)

                .amberAppId(config.amberAppId)
                .amberPlacementId(config.amberPlacementId)

                .sdkAppId(config.sdkAppId)
                .sdkPlacementId(config.sdkPlacementId)
                .ecpm(config.ecpm)

                .listener(config.listener)
                .extras(config.extras);

        // The options are converted by MultiAdOptions.fromAdOptions rather than copied as they
        // are, and this runs for every source type.
        builder.adOptions(MultiAdOptions.fromAdOptions(config.adOptions));

        // A native source supplies only the binder, a banner source only the size, and another
        // MultiAdConfig supplies both. Any other source keeps null and 0 and throws nothing,
        // unlike the Banner and Native factories.
        if (config instanceof NativeAdConfig) {
            final NativeAdConfig nativeConfig = (NativeAdConfig) config;
            builder.viewBinder(nativeConfig.viewBinder);
        } else if (config instanceof BannerAdConfig) {
            final BannerAdConfig bannerConfig = (BannerAdConfig) config;
            builder.bannerSize(bannerConfig.bannerSize);
        } else if (config instanceof MultiAdConfig) {
            final MultiAdConfig multiConfig = (MultiAdConfig) config;
            builder.viewBinder(multiConfig.viewBinder);
            builder.bannerSize(multiConfig.bannerSize);
        }

        return builder;
    }

    /**
     * The cast throws ClassCastException if adOptions was later set to another options type, and
     * returns null when it is unset.
     */
    public MultiAdOptions getAdOptions() {
        return (MultiAdOptions) adOptions;
    }

}
