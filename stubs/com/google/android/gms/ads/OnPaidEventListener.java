package com.google.android.gms.ads;

/**
 * Google Mobile Ads stand-in.
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
