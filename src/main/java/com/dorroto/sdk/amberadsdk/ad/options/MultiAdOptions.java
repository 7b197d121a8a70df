/*
 * Combined options that carry both the native-only flag and the bidding factors. Static converters
 * move them between this class and the native and banner option types. The factor array reference
 * is passed along unchanged by each conversion.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

public class MultiAdOptions extends AbsAdOptions {

    public final boolean isOnlyAppInstallAd;
    public final double[] biddingEcpmFactors;

    /**
     * Banner input leaves isOnlyAppInstallAd at false because BannerAdOptions has no such field.
     * An existing MultiAdOptions is returned as the same instance.
     */
    public static MultiAdOptions fromAdOptions(AbsAdOptions adOptions) {
        if (adOptions instanceof NativeAdOptions) {
            return new Builder()
                    .setOnlyAppInstallAd(((NativeAdOptions)adOptions).isOnlyAppInstallAd)
                    .biddingEcpmFactor(((NativeAdOptions)adOptions).biddingEcpmFactors)
                    .build();
        } else if (adOptions instanceof BannerAdOptions) {
            return new Builder()
                    .biddingEcpmFactor(((BannerAdOptions)adOptions).biddingEcpmFactors)
                    .build();
        } else if (adOptions instanceof MultiAdOptions) {
            return ((MultiAdOptions) adOptions);
        }
        // Any other input, such as InterstitialAdOptions, FloatAdOptions or null, gives null, so
        // callers must check the result.
        return null;
    }

    public static BannerAdOptions toBannerAdOptions(MultiAdOptions multiAdOptions) {
        if (multiAdOptions != null) {
            // Only the factors carry over, because banner options have no field for the
            // app-install flag.
            return new BannerAdOptions.Builder()
                    .biddingEcpmFactor(multiAdOptions.biddingEcpmFactors)
                    .build();
        }
        return null;
    }

    public static NativeAdOptions toNativeAdOptions(MultiAdOptions multiAdOptions) {
        if (multiAdOptions != null) {
            // A round trip from native to multi and back keeps both the flag and the same array
            // reference.
            return new NativeAdOptions.Builder()
                    .setOnlyAppInstallAd(multiAdOptions.isOnlyAppInstallAd)
                    .biddingEcpmFactor(multiAdOptions.biddingEcpmFactors)
                    .build();
        }
        return null;
    }

    private MultiAdOptions(Builder builder) {
        isOnlyAppInstallAd = builder.isOnlyAppInstallAd;
        biddingEcpmFactors = builder.mBiddingEcpmFactors;
    }

    public static final class Builder {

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

        public final MultiAdOptions build() {
            return new MultiAdOptions(this);
        }
    }
}
