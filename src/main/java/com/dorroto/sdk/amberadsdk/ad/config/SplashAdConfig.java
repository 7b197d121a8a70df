/*
 * Holds splash ad settings: the shared BaseAdConfig fields plus a SplashParams value. Both
 * factories start the builder with type id 6. newBuilder(BaseAdConfig) accepts a config of any
 * type, copies the common fields except the options, and takes the params only from another
 * SplashAdConfig. No getAdOptions narrowing is offered here.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import com.dorroto.sdk.amberadsdk.splash.base.SplashParams;

public class SplashAdConfig extends BaseAdConfig {

    public final SplashParams params;

    private SplashAdConfig(Builder builder) {
        super(builder);
        this.params = builder.params;
    }

    public static final class Builder extends BaseAdConfig.Builder<Builder, SplashAdConfig> {

        public SplashParams params;

        /**
         * The setter is named splashParam although it fills the params field.
         */
        public Builder splashParam(SplashParams params) {
            this.params = params;
            return this;
        }

        @Override
        public SplashAdConfig build() {
            return new SplashAdConfig(this);
        }
    }

    public static Builder newBuilder() {
        return new Builder().adTypeId(6);
    }

    public static Builder newBuilder(BaseAdConfig config) {
        // adOptions is not copied, so the builder's options remain null until they are set
        // explicitly.
        final Builder builder = newBuilder()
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

        // For any other source type, params stays null.
        if (config instanceof SplashAdConfig) {
            final SplashAdConfig splashConfig = (SplashAdConfig) config;
            builder.splashParam(splashConfig.params);
        }

        return builder;
    }

}
