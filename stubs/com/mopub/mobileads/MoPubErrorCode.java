package com.mopub.mobileads;

/** MoPub stand-in: why an ad did not load. */
public enum MoPubErrorCode {
    NO_FILL, ADAPTER_CONFIGURATION_ERROR, UNSPECIFIED
}
