package com.mopub.mobileads;

/**
 * Stand-in for the MoPub AdMob adapter's configuration; MoPub takes it by class name.
 */
public class GooglePlayServicesAdapterConfiguration {
}
