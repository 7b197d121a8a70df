/*
 * Hears a platform's setup start, then its success or failure by platform id.
 */
package com.dorroto.sdk.amberadsdk.listener;

public interface OnPlatformInitListener {
    void onInitStart();

    void onInitSuccess(int platformId);

    void onInitFailure(int platformId, InitError error);
}
