/*
 * Marks listeners for float ads; adds no callbacks of its own.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

public interface IFloatAdListener<T extends IAd> extends IAdListener<T> {
}
