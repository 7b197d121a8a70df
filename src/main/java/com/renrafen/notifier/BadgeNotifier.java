package com.renrafen.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shared.core.notifier.BadgeSettings;
import shared.core.notifier.SystemPackages;

/**
 * Shows app badges as the message center sets them: it reads BadgeSettings at start and again on
 * the local broadcast UPDATE_SETTINGS, and turns one app's badge on or off on TOGGLE_SETTINGS
 * (extras "extension_name" and "extension_state").
 */
public class BadgeNotifier extends BroadcastReceiver {
    public static final String UPDATE_SETTINGS = "com.renrafen.notifier.UPDATE_SETTINGS";
    public static final String TOGGLE_SETTINGS = "com.renrafen.notifier.TOGGLE_SETTINGS";
    private static BadgeNotifier instance;
    private final Context context;
    private final Set<String> hidden = new HashSet<>();
    private boolean enabled;

    private BadgeNotifier(Context context) {
        this.context = context;
        load();
    }

    /** Starts the notifier at the app's start-up. */
    public static synchronized void start(Context context) {
        if (instance != null) LocalBroadcastManager.getInstance(instance.context).unregisterReceiver(instance);
        instance = new BadgeNotifier(context.getApplicationContext());
        IntentFilter filter = new IntentFilter(UPDATE_SETTINGS);
        filter.addAction(TOGGLE_SETTINGS);
        LocalBroadcastManager.getInstance(instance.context).registerReceiver(instance, filter);
    }

    public static BadgeNotifier getInstance() {
        return instance;
    }

    private void load() {
        BadgeSettings settings = BadgeSettings.getInstance(context);
        enabled = settings.isEnabled();
        hidden.clear();
        List<String> apps = new ArrayList<>(Arrays.asList(BadgeSettings.SUPPORTED_PACKAGES));
        apps.add(SystemPackages.MESSAGING);
        apps.add(SystemPackages.DIALER);
        for (String pkg : apps) {
            if (!settings.isAppEnabled(pkg)) hidden.add(pkg);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TOGGLE_SETTINGS.equals(intent.getAction())) {
            String pkg = intent.getStringExtra("extension_name");
            if (intent.getBooleanExtra("extension_state", false)) hidden.remove(pkg);
            else hidden.add(pkg);
        } else {
            load();
        }
    }

    /** Whether the app's icon shows its badge. */
    public boolean isBadgeShown(String pkg) {
        return enabled && !hidden.contains(pkg);
    }
}
