package com.mopub.mobileads;

import java.util.Map;

/** MoPub stand-in: what a custom event is loaded with, the line item's server extras and the ad size. */
public class AdData {

    private final Map<String, String> mExtras;
    private final int mAdWidth;
    private final int mAdHeight;

    AdData(Map<String, String> extras, int adWidth, int adHeight) {
        mExtras = extras;
        mAdWidth = adWidth;
        mAdHeight = adHeight;
    }

    public Map<String, String> getExtras() {
        return mExtras;
    }

    public int getAdWidth() {
        return mAdWidth;
    }

    public int getAdHeight() {
        return mAdHeight;
    }
}
