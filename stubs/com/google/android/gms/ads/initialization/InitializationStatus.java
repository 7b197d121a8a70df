package com.google.android.gms.ads.initialization;

/**
 * Google Mobile Ads stand-in: the status handed to the initialisation listener.
 */
public class InitializationStatus {
}
