package app.core.common.screen;

import android.content.Context;

import com.renrafen.lib.screen.OnScreenStatusListener;

/**
 * The app's listener for the screen going on and off.
 */
public class ScreenStatusHelper implements OnScreenStatusListener {

    @Override
    public void onScreenOn(Context context) {
    }

    @Override
    public void onScreenOff(Context context) {
    }
}
