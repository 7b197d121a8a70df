/*
 * Immutable native ad options: an app-install-only flag and the per-ad-type bidding factors read
 * by AbsAdOptions.getBiddingEcpmFactor. Values come from the Builder, and MultiAdOptions converts
 * to and from this class.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

public class NativeAdOptions extends AbsAdOptions {

    public final boolean isOnlyAppInstallAd;
    public final double[] biddingEcpmFactors;

    private NativeAdOptions(Builder builder) {
        isOnlyAppInstallAd = builder.isOnlyAppInstallAd;
        biddingEcpmFactors = builder.mBiddingEcpmFactors;

    }

    public static final class Builder {

        /**
         * Stays false when setOnlyAppInstallAd is never called. MultiAdOptions conversions carry
         * this value in both directions.
         */
        public boolean isOnlyAppInstallAd = false;
        public double[] mBiddingEcpmFactors;

        public final Builder setOnlyAppInstallAd(boolean onlyAppInstallAd) {
            isOnlyAppInstallAd = onlyAppInstallAd;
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

        public final NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
