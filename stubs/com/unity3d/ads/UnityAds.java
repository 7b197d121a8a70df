/*
 * Set-up always succeeds whatever the game ID, then every non-empty placement is ready; real Unity
 * Ads loads ads and can fail.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.AdStandIn;

/**
 * Unity Ads stand-in: set-up succeeds on the main looper, and from then on every placement is
 * ready; a placement asked for before is announced ready to the listeners then. A shown ad is a
 * placeholder reading "Ad", complete once it is closed.
 */
public class UnityAds {

    private static final List<IUnityAdsListener> sListeners = new ArrayList<>();
    private static final Set<String> sWaiting = new LinkedHashSet<>();
    private static boolean sInitialized;

    public static void setDebugMode(boolean debugMode) {
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        AdStandIn.track(context);
        AdStandIn.post(() -> {
            sInitialized = true;
            listener.onInitializationComplete();
            for (String placementId : sWaiting) {
                for (IUnityAdsListener l : new ArrayList<>(sListeners)) {
                    l.onUnityAdsReady(placementId);
                }
            }
            sWaiting.clear();
        });
    }

    public static void addListener(IUnityAdsListener listener) {
        sListeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        sListeners.remove(listener);
    }

    public static boolean isReady(String placementId) {
        if (!sInitialized && !TextUtils.isEmpty(placementId)) {
            sWaiting.add(placementId);
        }
        return sInitialized && !TextUtils.isEmpty(placementId);
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        AdStandIn.show(activity, () -> listener.onUnityAdsShowStart(placementId),
                () -> listener.onUnityAdsShowClick(placementId),
                () -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED));
    }

    public enum UnityAdsInitializationError {
    }

    public enum UnityAdsError {
    }

    public enum FinishState {
    }

    public enum UnityAdsShowError {
    }

    /**
     * Unlike real Unity Ads, which also has SKIPPED, only COMPLETED exists, so every shown ad
     * completes.
     */
    public enum UnityAdsShowCompletionState {
        COMPLETED
    }
}
