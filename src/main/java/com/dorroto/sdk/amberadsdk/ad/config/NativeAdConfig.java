/*
 * Holds native ad settings: the shared BaseAdConfig fields plus an AmberViewBinder for custom
 * rendering. Both factories start the builder with type id 1. newBuilder(BaseAdConfig) accepts
 * only native or simple configs as a source, copies their common fields and options, and keeps the
 * binder only from a NativeAdConfig. getAdOptions narrows the stored options to NativeAdOptions.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import com.dorroto.sdk.amberadsdk.ad.options.NativeAdOptions;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class NativeAdConfig extends BaseAdConfig {

    /**
     * views for custom native rendering
     */
    public final AmberViewBinder viewBinder;

    private NativeAdConfig(NativeAdConfig.Builder builder) {
        super(builder);
        this.viewBinder = builder.mViewBinder;
    }

    public static final class Builder extends BaseAdConfig.Builder<NativeAdConfig.Builder, NativeAdConfig> {
        /**
         * This stays null unless viewBinder is called or a NativeAdConfig source supplies one.
         */
        public AmberViewBinder mViewBinder;

        public Builder viewBinder(AmberViewBinder viewBinder) {
            this.mViewBinder = viewBinder;
            return this;
        }

        @Override
        public NativeAdConfig build() {
            return new NativeAdConfig(this);
        }
    }

    public static NativeAdConfig.Builder newBuilder() {
        return new NativeAdConfig.Builder().adTypeId(1);
    }

    public static NativeAdConfig.Builder newBuilder(BaseAdConfig config) {
        // All common fields, options included, are copied before the type check runs, and the
        // source's type id is not carried over.
        final NativeAdConfig.Builder builder = newBuilder()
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

        // A SimpleAdConfig source passes but leaves the binder null. Any other type, a
        // BannerAdConfig for example, throws IllegalArgumentException whose message includes the
        // config's toString.
        if (config instanceof NativeAdConfig) {
            final NativeAdConfig nativeConfig = (NativeAdConfig) config;
            builder.viewBinder(nativeConfig.viewBinder);
        } else if (!(config instanceof SimpleAdConfig)) {
            throw new IllegalArgumentException(String.format("Don't support BaseAdConfig:%s", config));
        }

        return builder;
    }

    /**
     * The cast throws ClassCastException for options of another type, and returns null when none
     * were set.
     */
    public NativeAdOptions getAdOptions() {
        return (NativeAdOptions) adOptions;
    }

}
