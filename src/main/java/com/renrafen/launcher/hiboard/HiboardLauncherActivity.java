/*
 * Reads the HiboardLauncher parcel from the intent, cancels that launcher's notification, shows
 * the splash screen matching its type and finishes itself. A missing launcher logs an error event
 * and closes at once. For launches not marked "hiboard_click", LaunchHelper.handleLaunch also runs
 * after the splash call.
 */
package com.renrafen.launcher.hiboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.view.SplashScreen;

import app.core.launcher.analytics.Analytics;
import app.core.launcher.hiboard.LaunchHelper;
import app.core.launcher.hiboard.NotificationHelper;
import app.ui.statusbar.StatusBarHelper;

public class HiboardLauncherActivity extends AppCompatActivity {

    HiboardLauncher launcher;
    Context context;
    /**
     * When set, the next gain of window focus reruns showSplash once and clears the flag.
     */
    boolean relaunchOnFocus;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiborad_launcher);
        StatusBarHelper.apply(this);
        context = this;

        Intent intent = getIntent();
        launcher = intent.getParcelableExtra("key_launch");
        if (launcher == null) {
            Analytics.sendEvent("exp_hiboard_launcher_error", false);
            finish();
            return;
        }
        NotificationHelper.cancel(this, launcher.getNotificationId());
        initView();
    }



    private void initView() {

        showSplash();

        // Every source other than "hiboard_click" also goes through LaunchHelper, which runs after
        // showSplash has already called finish().
        if (!TextUtils.equals(launcher.getFrom(), "hiboard_click")) {
            LaunchHelper.handleLaunch(this, launcher);
        }
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && relaunchOnFocus) {
            relaunchOnFocus = false;
            showSplash();
        }
    }

    /**
     * Maps the type to a splash kind: 1 and 5 give virus, 2 and 4 give junk, 3 battery, 6 cpu and
     * 7 boost, while other values show nothing. Unless the activity was already finishing, it
     * finishes in every case.
     */
    private void showSplash() {

        if (isFinishing()) {
            return;
        }

        int type = launcher.getType();
        if (type == 1) {
            SplashScreen.show(this, "virus" , launcher);
        } else if (type == 2) {
            SplashScreen.show(this, "junk", launcher);
        } else if (type == 3) {
            SplashScreen.show(this, "battery" , launcher);
        } else if (type == 4) {
            SplashScreen.show(this, "junk" , launcher);
        } else if (type == 5) {
            SplashScreen.show(this, "virus" , launcher);
        } else if (type == 6) {
            SplashScreen.show(this, "cpu" , launcher);
        } else if (type == 7) {
            SplashScreen.show(this, "boost" , launcher);
        }
        finish();
    }

    /**
     * Back is consumed without calling super, so the key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
