/*
 * Immutable interstitial options built through the Builder. The flag makes AdMobController load an
 * open ad in place of a regular interstitial, and the factor array feeds
 * AbsAdOptions.getBiddingEcpmFactor.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

public class InterstitialAdOptions extends AbsAdOptions {

    public final boolean useOpenAds;
    /**
     * A null array makes the factor lookup fall back to the global config, then to 1.0.
     */
    public final double[] biddingEcpmFactors;

    private InterstitialAdOptions(Builder builder) {
        useOpenAds = builder.mUseOpenAds;
        biddingEcpmFactors = builder.mBiddingEcpmFactors;
    }

    public static final class Builder {

        /**
         * Stays false unless useOpenAds(true) is called, which gives a regular interstitial.
         */
        public boolean mUseOpenAds;
        public double[] mBiddingEcpmFactors;

        /**
         *
         * @param mUseOpenAds 默认：false，设置为 true 时，将使用 OpenAds。
         * @return builder
         */
        public Builder useOpenAds(boolean mUseOpenAds) {
            this.mUseOpenAds = mUseOpenAds;
            return this;
        }

        /**
         *
         * @param mBiddingEcpmFactors 竞价系数，根据AdTypeId进行映射；
         *                              原生 为 1；
         *                              Banner 为 2；
         *                              插屏 为 3。
         * @return builder
         */
        public Builder biddingEcpmFactor(double[] mBiddingEcpmFactors) {
            this.mBiddingEcpmFactors = mBiddingEcpmFactors;
            return this;
        }

        public final InterstitialAdOptions build() {
            return new InterstitialAdOptions(this);
        }
    }
}
