/*
 * Settings screen for the persistent notification tool: a switch that shows or dismisses it and
 * two choices for a white or black style. onSetup looks up the views and loads the stored switch
 * state before any listener is attached, so the initial state does not reach onCheckedChanged. It
 * then attaches listeners, which also reads and logs the source extra, and marks the current
 * style. The source value, which defaults to settings, decides whether the notification is
 * refreshed on open and whether back returns to LauncherSettingsActivity.
 */
package com.renrafen.launcher.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrafen.NotificationUiService;
import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.view.SettingsItemView;

import app.common.ui.DisplayUtils;
import app.core.launcher.analytics.Analytics;
import app.core.launcher.prefs.AdClickStore;
import shared.core.launcher.prefs.NotificationStyleHelper;

import java.util.HashMap;
import java.util.Map;

public class NotifyToolSettingsActivity extends ActionBarBaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public Context context;
    public SettingsItemView notifyItem;
    public ConstraintLayout themeBlackLayout, themeWhiteLayout;
    public Button whiteRadio, blackRadio;

    public String source;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notify_tool_settings);
        context = this;
    }

    @Override
    public void onSetup() {
        initViews();
        initData();
        setupListeners();
        updateThemeSelection();

        refreshNotifyVisibility();
        // source is assigned in setupListeners, so this check must come after that call.
        if (!TextUtils.equals(source, "settings")) {
            refreshNotification();
        }
    }

    /**
     * The switch row is hidden only when the device runs O or later and this app also targets O or
     * later.
     */
    public final void refreshNotifyVisibility() {
        if (DisplayUtils.ATLEAST_O) {
            if (isTargetAboveO()) {
                notifyItem.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterSetup() {

    }

    public final void initViews() {
        notifyItem = findViewById(R.id.siv_notify_tool);
        themeBlackLayout = findViewById(R.id.notify_theme_black);
        themeWhiteLayout = findViewById(R.id.notify_theme_white);
        whiteRadio = findViewById(R.id.notify_settings_theme_white);
        blackRadio = findViewById(R.id.notify_settings_theme_black);
    }

    public final void setupListeners() {
        notifyItem.setOnClickListener(this);
        notifyItem.setOnCheckedChangeListener(this);

        themeWhiteLayout.setOnClickListener(this);
        themeBlackLayout.setOnClickListener(this);

        Intent intent = getIntent();
        Map<String, String> params = new HashMap<>();
        // The assignment inside the condition stores the extra in source. A missing intent or an
        // empty extra falls back to settings, so source is never null after this method.
        if (intent != null && !TextUtils.isEmpty(source = intent.getStringExtra("source"))) {
            params.put("source", source);
        } else {
            source = "settings";
            params.put("source", source);
        }
        Analytics.logEvent("NotificationSwitch", params);
    }

    public final boolean isTargetAboveO() {
        return getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
    }

    public final void refreshNotification() {
        NotificationStyleHelper.syncStyle(context);
        NotificationUiService.dispatch(context, "update");
    }

    /**
     * Style 1 marks black as selected; any other value marks white.
     */
    public final void updateThemeSelection() {
        if (NotificationStyleHelper.getStyle(context) == 1) {
            whiteRadio.setBackgroundResource(R.drawable.ic_radio_normal);
            blackRadio.setBackgroundResource(R.drawable.ic_radio_check);
        } else {
            blackRadio.setBackgroundResource(R.drawable.ic_radio_normal);
            whiteRadio.setBackgroundResource(R.drawable.ic_radio_check);
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from anywhere other than settings, back opens the launcher settings screen
        // and closes this one.
        if (!TextUtils.equals("settings", source)) {
            startActivity(new Intent(context, LauncherSettingsActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Compares against the stored flag, so a callback that repeats the current value neither
        // shows, dismisses nor logs again.
        if (isChecked != AdClickStore.isNotifyToolEnabled(context)) {
            setNotificationShown(isChecked);
            AdClickStore.setNotifyToolEnabled(context, isChecked);
        }
    }

    public final void toggleNotifyItem(SettingsItemView notifyItem) {
        boolean checked = notifyItem.isChecked();
        notifyItem.setChecked(!checked);
    }

    @Override
    public void onClick(View v) {
        // Clicks can come from a child view, so the parent's id is checked as well as the view's
        // own id.
        int id = ((View) v.getParent()).getId();
        if (id == R.id.siv_notify_tool || v.getId() == R.id.siv_notify_tool) {
            toggleNotifyItem(notifyItem);
        } else if (id == R.id.notify_theme_white || v.getId() == R.id.notify_theme_white) {
            // Style 0 is white. Each style choice redraws the radio buttons, sends an update to
            // the notification service and logs which style was picked.
            NotificationStyleHelper.setStyle(context, 0);
            updateThemeSelection();
            NotificationUiService.dispatch(context, "update");
            reportStyleChange(true);
        } else if (id == R.id.notify_theme_black || v.getId() == R.id.notify_theme_black) {
            NotificationStyleHelper.setStyle(context, 1);
            updateThemeSelection();
            NotificationUiService.dispatch(context, "update");
            reportStyleChange(false);
        }
    }

    public final void reportStyleChange(boolean isWhite) {
        Map<String, String> eventMap = new HashMap<>(3);
        eventMap.put("which", isWhite ? "white" : "black");
        Analytics.logEvent("change_s_noti_style", eventMap);
    }

    /**
     * Shows the notification or dismisses it through NotificationUiService using the application
     * context, then logs the new state as op true or false.
     */
    public final void setNotificationShown(boolean shown) {
        if (shown) {
            NotificationUiService.dispatch(context.getApplicationContext(), "show");
        } else {
            NotificationUiService.dismiss(context.getApplicationContext());
        }

        Map<String, String> map = new HashMap<>();
        map.put("op", Boolean.toString(shown));
        Analytics.logEvent("stable_ntf_switch", map);
    }

    public final void initData() {
        notifyItem.updateChecked(AdClickStore.isNotifyToolEnabled(context), false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
