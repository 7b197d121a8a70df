/*
 * Holds settings for a custom-rendered feed ad: the shared BaseAdConfig fields plus the
 * FeedMediaTemplate used for rendering. Both factories start the builder with type id 7.
 * newBuilder(BaseAdConfig) accepts a config of any type, copies the common fields except the
 * options, and carries the template over only from another FeedAdConfig.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import com.dorroto.sdk.amberadsdk.feed.base.FeedMediaTemplate;

/**
 * draw custom render config
 */

public class FeedAdConfig extends BaseAdConfig {

    /**
     * media template used for rendering
     */
    public final FeedMediaTemplate ratio;

    private FeedAdConfig(FeedAdConfig.Builder builder) {
        super(builder);
        this.ratio = builder.ratio;
    }

    public static final class Builder extends BaseAdConfig.Builder<FeedAdConfig.Builder, FeedAdConfig> {
        public FeedMediaTemplate ratio;

        public Builder ratio(FeedMediaTemplate ratio) {
            this.ratio = ratio;
            return this;
        }

        @Override
        public FeedAdConfig build() {
            return new FeedAdConfig(this);
        }
    }

    public static FeedAdConfig.Builder newBuilder() {
        return new FeedAdConfig.Builder().adTypeId(7);
    }

    public static FeedAdConfig.Builder newBuilder(BaseAdConfig config) {
        // adOptions is not copied here, so the builder's options stay null until adOptions is
        // called. No source type is rejected.
        final FeedAdConfig.Builder builder = newBuilder()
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

        // A source of any other type leaves ratio null.
        if (config instanceof FeedAdConfig) {
            final FeedAdConfig drawConfig = (FeedAdConfig) config;
            builder.ratio(drawConfig.ratio);
        }

        return builder;
    }

}
