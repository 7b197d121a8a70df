/*
 * Callback pair receiving the Context when the screen turns on or off.
 */
package com.renrafen.lib.screen;

import android.content.Context;

public interface OnScreenStatusListener {

    void onScreenOn(Context context);

    void onScreenOff(Context context);

}
