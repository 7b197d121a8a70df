package app.core.common.screen;

import android.content.Context;

import com.renrafen.lib.report.ReportManger;
import com.renrafen.lib.screen.OnScreenStatusListener;

/**
 * The app's listener for the screen going on and off: the screen coming on opens the brief report
 * through the report library's applied set-up.
 */
public class ScreenStatusHelper implements OnScreenStatusListener {

    @Override
    public void onScreenOn(Context context) {
        context.startActivity(ReportManger.getApplied().intentCreator.createIntent(context));
    }

    @Override
    public void onScreenOff(Context context) {
    }
}
