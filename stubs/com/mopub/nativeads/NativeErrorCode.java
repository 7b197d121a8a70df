package com.mopub.nativeads;

/** MoPub stand-in: why a native ad did not load. */
public enum NativeErrorCode {
    NETWORK_NO_FILL, NATIVE_RENDERER_CONFIGURATION_ERROR
}
