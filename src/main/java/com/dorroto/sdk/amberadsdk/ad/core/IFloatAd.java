/*
 * Marks float ads; adds nothing to IAd.
 */
package com.dorroto.sdk.amberadsdk.ad.core;

public interface IFloatAd extends IAd {
}
