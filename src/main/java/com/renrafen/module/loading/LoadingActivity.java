/*
 * An activity whose whole content is an indeterminate progress spinner; it also holds a static
 * application context set by init.
 */
package com.renrafen.module.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A screen that shows the app is busy.
 */
public class LoadingActivity extends Activity {

    public static Context appContext;

    public static void init(Context context) {
        // The application context is kept rather than the one passed in, so the static field holds
        // no activity.
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
    }
}
