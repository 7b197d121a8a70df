/*
 * Defines the fields every ad config shares and a generic fluent Builder that each config type
 * extends. Each setter stores one value and returns the builder cast to T, so a chain started on a
 * subclass builder keeps that type and can go on to the subclass's own setters. The subclass's
 * build() passes the builder to its constructor, which calls the BaseAdConfig constructor to copy
 * every builder field into the final fields. The builder itself stays a mutable holder with public
 * fields, so build() may be called more than once, yielding a separate config each time.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import com.dorroto.sdk.amberadsdk.AdConfigBuilder;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

public class BaseAdConfig {

    ////////////////////////////////////////////////////////////////////
    // configuration attr
    //////////////////////////////////////////////////////////////////

    /**
     * 广告展示步骤
     */
    public final int adStep;
    /**
     * 广告加载方式
     */
    public final int adLoadMethod;

    /**
     * The type factories set this on the builder and never copy it from a source config, so it
     * always reflects the config's own class.
     */
    public final int adTypeId;

    public final int adPlatformId;

    public final String amberAppId;
    public final String amberPlacementId;

    public final String sdkAppId;

    public final String sdkPlacementId;

    /**
     * Stored exactly as given; nothing in these classes checks its sign or range.
     */
    public final double ecpm;

    /**
     * listener, adOptions and extras hold the very objects passed to the builder, not copies, so
     * later changes to those objects show through every config built with them.
     */
    public final IAdListener listener;

    public final AbsAdOptions adOptions;

    public final Object extras;

    //////////////////////////////////////////////////////////////////
    // constructor
    //////////////////////////////////////////////////////////////////

    public BaseAdConfig(Builder builder) {
        // Fields are copied one by one; any value never set on the builder arrives as 0, 0.0 or
        // null.
        adStep = builder.adStep;
        adLoadMethod = builder.adLoadMethod;
        adTypeId = builder.adTypeId;

        adPlatformId = builder.adPlatformId;

        amberAppId = builder.amberAppId;
        amberPlacementId = builder.amberPlacementId;

        sdkAppId = builder.sdkAppId;
        sdkPlacementId = builder.sdkPlacementId;

        ecpm = builder.ecpm;

        listener = builder.listener;

        adOptions = builder.adOptions;

        extras = builder.extras;
    }


    //////////////////////////////////////////////////////////////////
    // create builder
    //////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public static abstract class Builder<T, F extends BaseAdConfig> implements AdConfigBuilder<T> {
        /**
         * T is meant to be the concrete builder and F the config it builds, as in
         * BannerAdConfig.Builder, which extends Builder<Builder, BannerAdConfig>; the (T) this
         * casts in the setters hold only when T is that subclass.
         */
        public int adStep;
        public int adLoadMethod;
        public int adTypeId;

        public int adPlatformId;

        public String amberAppId;
        public String amberPlacementId;

        public String sdkAppId;
        public String sdkPlacementId;

        public double ecpm;

        public IAdListener listener;

        public AbsAdOptions adOptions;

        public Object extras;

        //////////////////////////////////////////////////////////////////
        // config attr
        //////////////////////////////////////////////////////////////////

        @Override
        public final T adStep(int adStep) {
            this.adStep = adStep;
            // Because of erasure the cast is unchecked at runtime, so a mismatched T would fail
            // with ClassCastException where the caller uses the result, not here.
            return (T) this;
        }

        @Override
        public final T adLoadMethod(int loadMethod) {
            this.adLoadMethod = loadMethod;
            return (T) this;
        }

        @Override
        public final T adTypeId(int adType) {
            this.adTypeId = adType;
            return (T) this;
        }

        @Override
        public final T adPlatformId(int platformId) {
            this.adPlatformId = platformId;
            return (T) this;
        }

        @Override
        public final T amberAppId(String amberAppId) {
            this.amberAppId = amberAppId;
            return (T) this;
        }

        @Override
        public final T amberPlacementId(String amberPlacementId) {
            this.amberPlacementId = amberPlacementId;
            return (T) this;
        }

        @Override
        public final T sdkAppId(String sdkAppId) {
            this.sdkAppId = sdkAppId;
            return (T) this;
        }

        @Override
        public final T sdkPlacementId(String sdkPlacementId) {
            this.sdkPlacementId = sdkPlacementId;
            return (T) this;
        }

        @Override
        public final T ecpm(double ecpm) {
            this.ecpm = ecpm;
            return (T) this;
        }

        @Override
        public final T listener(IAdListener listener) {
            this.listener = listener;
            return (T) this;
        }

        /**
         * Unlike the other setters this one is not final, so a subclass builder may override it.
         */
        @Override
        public T adOptions(AbsAdOptions absAdOptions) {
            this.adOptions = absAdOptions;
            return (T) this;
        }

        @Override
        public final T extras(Object extras) {
            this.extras = extras;
            return (T) this;
        }

        //////////////////////////////////////////////////////////////////
        // override
        //////////////////////////////////////////////////////////////////

        public abstract F build();
    }

}
