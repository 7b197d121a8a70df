/*
 * One shared instance turns each AdMob paid event into a value for EcpmEventSend, and posts named
 * value events as AdMob analytics events with a single value entry.
 */
package com.dorroto.sdk.amberadsdk.admob.value;

import android.os.Bundle;

import com.dorroto.sdk.amberadsdk.value.EcpmEventSend;
import com.google.android.gms.ads.AdValue;

/**
 * Adds up the value AdMob reports as paid, with the "user_ad_value_" levels.
 */
public class AdMobAdValueUploadManager extends EcpmEventSend {

    private static final AdMobAdValueUploadManager sInstance = new AdMobAdValueUploadManager();

    private AdMobAdValueUploadManager() {
        super("user_ad_value_", "01", "02", "05", "1", "15", "2");
    }

    public static AdMobAdValueUploadManager getInstance() {
        return sInstance;
    }

    public void sendUserACAdValue(AdValue adValue) {
        // Micros to currency units: 15000 micros gives 0.015.
        addValue(adValue.getValueMicros() / 1_000_000.0);
    }

    @Override
    protected void send(String name, double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        AdMobAnalyticsEvent.onEvent(name, bundle);
    }
}
