package com.google.android.gms.ads;

/**
 * Google Mobile Ads stand-in: the paid value of an ad event.
 */
public class AdValue {

    private final int mPrecisionType;
    private final String mCurrencyCode;
    private final long mValueMicros;

    /**
     * Public here so a test can build one; the real SDK's AdValue has no public constructor.
     */
    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        mPrecisionType = precisionType;
        mCurrencyCode = currencyCode;
        mValueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return mPrecisionType;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public long getValueMicros() {
        return mValueMicros;
    }
}
