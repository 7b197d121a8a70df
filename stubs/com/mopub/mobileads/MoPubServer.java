package com.mopub.mobileads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * MoPub stand-in for its ad server: the custom event (class name and server extras) that an ad
 * unit's line item names. Only a test sets one; without one MoPub serves its own plain ad.
 */
public final class MoPubServer {

    private static final Map<String, Object[]> sLineItems = new HashMap<>();

    public static void setLineItem(String adUnitId, String customEventClassName, Map<String, String> serverExtras) {
        if (customEventClassName == null) {
            sLineItems.remove(adUnitId);
        } else {
            sLineItems.put(adUnitId, new Object[]{customEventClassName, serverExtras});
        }
    }

    /** The unit's line item, {class name, server extras}; null when none is set. */
    static Object[] lineItem(String adUnitId) {
        return sLineItems.get(adUnitId);
    }

    /** Builds the line item's custom event and loads it; one that can't be built fails the load. */
    @SuppressWarnings("unchecked")
    static BaseAd load(Context context, Object[] item, int width, int height,
                       AdLifecycleListener.LoadListener load, AdLifecycleListener.InteractionListener interaction) {
        try {
            BaseAd ad = (BaseAd) Class.forName((String) item[0]).getDeclaredConstructor().newInstance();
            ad.mLoadListener = load;
            ad.mInteractionListener = interaction;
            ad.load(context, new AdData((Map<String, String>) item[1], width, height));
            return ad;
        } catch (Exception e) {
            load.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return null;
        }
    }
}
