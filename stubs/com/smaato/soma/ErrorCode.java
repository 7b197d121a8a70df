package com.smaato.soma;

/** Smaato SOMA stand-in: why a banner did not load. */
public enum ErrorCode {
    NO_ERROR, NO_AD_AVAILABLE, ADAPTER_CONFIGURATION_ERROR, UNSPECIFIED
}
