/*
 * Base for settings screens. onCreate builds the layout, shows the Up arrow when there is a
 * support action bar, then runs two subclass hooks in order, and Up behaves like Back.
 */
package com.renrafen.launcher.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * A settings screen under the action bar, whose Up goes back. onCreate runs initContentView, then
 * onSetup, then afterSetup.
 */
public abstract class ActionBarBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the hooks, so the views already exist when onSetup looks them up.
        initContentView(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        onSetup();
        afterSetup();
    }

    public abstract void initContentView(Bundle savedInstanceState);

    public abstract void onSetup();

    public abstract void afterSetup();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is reported as android.R.id.home; treating it as Back returns to the screen
        // underneath instead of launching a parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
