package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.float_.base.AmberFloatAdListener;

public class AdListenerTransformerFactory {

    /** The app's float ad listener as the listener a float ad manager takes. */
    public static IAdListener<?> transformFloatAdListener(AmberFloatAdListener listener) {
        return listener;
    }
}
