/*
 * Immutable banner options that hold only the per-ad-type bidding factor array. They are built
 * through the nested Builder and read by AbsAdOptions.getBiddingEcpmFactor.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

public class BannerAdOptions extends AbsAdOptions {

    public final double[] biddingEcpmFactors;

    private BannerAdOptions(Builder builder) {
        // The builder's array reference is stored as is, so later writes to that array are seen
        // here as well.
        biddingEcpmFactors = builder.mBiddingEcpmFactors;
    }

    public static final class Builder {

        public double[] mBiddingEcpmFactors;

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

        public final BannerAdOptions build() {
            return new BannerAdOptions(this);
        }
    }
}
