package com.google.android.gms.ads;

/**
 * Google Mobile Ads stand-in: why a full-screen ad failed to show (the app reads nothing of it).
 */
public class AdError {
}
