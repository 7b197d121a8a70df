package com.dorroto.sdk.amberadsdk.ad.core;

public interface IAd {
    String getAmberAppId();

    String getAmberPlacementId();

    String getSdkPlacementId();

    int getAdTypeId();

    int getAdPlatformId();

    int getAdLoadMethod();

    int getAdStep();

    /** The id of the controller that loaded the ad. */
    String getUniqueId();
}
