package com.smaato.soma.bannerutilities.constant;

/** Smaato SOMA stand-in: a banner's load status. */
public enum BannerStatus {
    SUCCESS, ERROR
}
