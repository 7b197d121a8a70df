/*
 * Splash listener fixed to IAd, adding no callbacks of its own.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

public interface ISplashAdListener extends IAdListener<IAd> {
}
