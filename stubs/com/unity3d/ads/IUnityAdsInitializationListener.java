package com.unity3d.ads;

/** Unity Ads stand-in: hears the set-up's result. */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
