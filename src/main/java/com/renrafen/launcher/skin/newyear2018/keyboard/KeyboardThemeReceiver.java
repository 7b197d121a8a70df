/*
 * Declares a broadcast receiver whose onReceive takes no action on any intent it is given.
 */
package com.renrafen.launcher.skin.newyear2018.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeyboardThemeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
