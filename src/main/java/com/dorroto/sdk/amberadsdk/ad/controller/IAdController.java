package com.dorroto.sdk.amberadsdk.ad.controller;

/**
 * Loads one platform's ad for one step of a placement; a serial chain links each to the next.
 */
public interface IAdController {
    void loadAd();

    int getAdStep();

    int getAdPlatformId();

    int getAdTypeId();

    String getAdPlatformName();

    boolean hasNextAdController();

    IAdController getNextAdController();

    String getUniqueId();
}
