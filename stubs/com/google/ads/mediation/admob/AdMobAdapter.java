package com.google.ads.mediation.admob;

/**
 * Google Mobile Ads stand-in: the key for AdMob's own network extras.
 */
public class AdMobAdapter {
}
