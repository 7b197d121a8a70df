/*
 * Settings screen with two entries. A click on either starts the matching activity with an extra
 * that names this screen as the origin.
 */
package com.renrafen.launcher.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renrafen.launcher.lib.R;

/**
 * The launcher's settings: entries that open the message center and the notification tool.
 */
public class LauncherSettingsActivity extends ActionBarBaseActivity implements View.OnClickListener {

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_launcher_settings);
    }

    @Override
    public void onSetup() {
        findViewById(R.id.settings_message_center).setOnClickListener(this);
        findViewById(R.id.settings_notify_tool).setOnClickListener(this);
    }

    @Override
    public void afterSetup() {
    }

    @Override
    public void onClick(View v) {
        // Only two views get this listener, so any click that is not on the message-center entry
        // is on the notification-tool entry.
        if (v.getId() == R.id.settings_message_center) {
            startActivity(new Intent(this, MessageCenterActivity.class).putExtra("from", "settings"));
        } else {
            // The two intents carry the origin under different keys, "from" and "source".
            startActivity(new Intent(this, NotifyToolSettingsActivity.class).putExtra("source", "settings"));
        }
    }
}
