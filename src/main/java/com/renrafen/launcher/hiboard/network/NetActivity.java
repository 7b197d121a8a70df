/*
 * Builds its one text view in onCreate from the network active at that moment, then logs the page
 * view; the text does not follow later network changes.
 */
package com.renrafen.launcher.hiboard.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrafen.launcher.lib.R;

import java.util.Collections;

import app.core.launcher.analytics.Analytics;

/**
 * The network check: whether the phone is online, and through what. Its view is logged with
 * where it was opened from (extra "FROM").
 */
public class NetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no network is active; handled the same as a network that is not connected.
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        TextView text = new TextView(this);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(20);
        if (info == null || !info.isConnected()) {
            text.setText(R.string.net_none);
        } else {
            // Wi-Fi and mobile get their own strings; any other type shows the system's type name.
            text.setText(getString(R.string.net_connected, info.getType() == ConnectivityManager.TYPE_WIFI
                    ? getString(R.string.net_wifi) : info.getType() == ConnectivityManager.TYPE_MOBILE
                    ? getString(R.string.net_mobile) : info.getTypeName()));
        }
        setContentView(text);
        // String.valueOf turns a missing FROM extra into the text "null" rather than a null map
        // value.
        Analytics.logEvent("net_pv", Collections.singletonMap("from", String.valueOf(getIntent().getStringExtra("FROM"))));
    }
}
