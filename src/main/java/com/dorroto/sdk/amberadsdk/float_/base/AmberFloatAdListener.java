package com.dorroto.sdk.amberadsdk.float_.base;

import com.dorroto.sdk.amberadsdk.ad.core.IFloatAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFloatAdListener;

/**
 * What the app hears of a float ad request.
 */
public interface AmberFloatAdListener extends IFloatAdListener<IFloatAd> {
}
