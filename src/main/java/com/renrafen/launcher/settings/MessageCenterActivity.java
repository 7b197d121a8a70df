/*
 * Settings screen with two sections, app badges and the message assistant, each a master switch
 * above a list of per-app switch rows built only for installed packages. onSetup fetches the two
 * settings singletons, logs entry events and builds both lists. Row taps go through
 * createSettingsItem to an ItemClickListener, which writes back via setItemChecked: type 0 means
 * badge settings and type 1 means assistant settings. Badge changes set hasChanged, which makes
 * onPause send a local UPDATE_SETTINGS broadcast, and onDestroy logs the final switch, permission
 * and per-app states. initContentView must run before onSetup because it assigns context, which
 * the settings lookups use.
 */
package com.renrafen.launcher.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrafen.launcher.assistant.view.FloatButtonService;
import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.view.SettingsItemView;
import com.renrafen.notifier.AppBadgeDialogView;

import common.core.data.task.TaskReporter;
import shared.core.launcher.assistant.AssistantPermissionHelper;
import shared.core.launcher.assistant.MessageAssistantSettings;
import shared.core.launcher.assistant.notification.NotificationData;
import shared.core.launcher.assistant.notification.NotificationListenerController;
import shared.core.launcher.assistant.notification.NotificationRepository;
import shared.core.notifier.BadgeSettings;
import shared.core.notifier.EventLogger;
import shared.core.notifier.SystemPackages;

public class MessageCenterActivity extends ActionBarBaseActivity {
    public MessageAssistantSettings assistSettings;
    public BadgeSettings badgeSettings;
    /**
     * Set to this activity in initContentView and null before that, so nothing that reads it may
     * run earlier.
     */
    public Context context;
    public ScrollView scrollView;
    /**
     * Created during construction, so it posts to the main thread; used to scroll after the
     * assistant is granted.
     */
    public Handler handler = new Handler();
    public LinearLayout badgeList;
    public LinearLayout assisList;
    public SettingsItemView badgeSwitch;
    public SettingsItemView assisSwitch;

    // flag to send broadcast:
    public boolean hasChanged;

    /**
     * While badgeSettings still wants its guide, a tap opens the guide dialog instead of toggling,
     * and the guide's confirm button does the enabling. Otherwise each tap flips the stored flag,
     * the list visibility and the switch together.
     */
    public View.OnClickListener badgeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (badgeSettings.shouldShowGuide()) {
                showBadgeGuide();
            } else {
                hasChanged = true;
                if (badgeSettings.isEnabled()) {
                    badgeList.setVisibility(View.GONE);
                    badgeSwitch.updateChecked(false, true);
                    badgeSettings.setEnabled(false);
                } else {
                    badgeList.setVisibility(View.VISIBLE);
                    badgeSwitch.updateChecked(true, true);
                    badgeSettings.setEnabled(true);
                }
            }
        }
    };
    /**
     * Acts only on a checked row: it unchecks the row, stores false for that package under type 0,
     * and broadcasts a toggle with state false.
     */
    public ItemClickListener badgeItemListener = new ItemClickListener() {
        @Override
        public void onItemClick(SettingsItemView sitemView, String key) {
            boolean checked = sitemView.isChecked();
            hasChanged = true;
            if (checked) {
                sitemView.setChecked(false);
                setItemChecked(0, key, false);
                sendExtensionToggle(context, key);
            }
        }
    };

    /**
     * Disabling happens at once and also stops the notification listener. Enabling waits for
     * AssistantPermissionHelper to report the permission granted, and only then shows the list,
     * stores the flag, starts the listener, posts the success notification and marks the task
     * done.
     */
    public View.OnClickListener assisClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (assistSettings.isEnabled()) {
                assisList.setVisibility(View.GONE);
                assisSwitch.setChecked(false);
                assistSettings.setEnabled(false);
                setNotificationEnabled(false);
            } else {
                // Stops a permission request from being started by an activity that is already
                // closing.
                if (isFinishing()) {
                    return;
                }

                AssistantPermissionHelper.requestPermission(MessageCenterActivity.this,
                        new AssistantPermissionHelper.Callback() {
                    @Override
                    public void onGranted() {
                        assisList.setVisibility(View.VISIBLE);
                        assisSwitch.setChecked(true);
                        assistSettings.setEnabled(true);
                        setNotificationEnabled(true);

                        showAssistSuccessNotification();

                        TaskReporter.markTask(context, "key_enable_message_assistant_task",
                                TaskReporter.STATUS_DONE, null);
                        // Posted so the scroll runs after the current callback, once the list made
                        // visible above has had its chance to lay out.
                        handler.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
                    }
                });
            }
        }
    };

    /**
     * The listener controller is touched only on KITKAT or later; on older releases the call does
     * nothing.
     */
    public final void setNotificationEnabled(boolean value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (value) {
                NotificationListenerController.getInstance(context).enable();
            } else {
                NotificationListenerController.getInstance(context).disable();
            }
        }
    }

    /**
     * Assistant rows toggle both ways: the new state is the inverse of the current one and is
     * stored under type 1. This listener does not set hasChanged.
     */
    public ItemClickListener assisItemListener = new ItemClickListener() {
        @Override
        public void onItemClick(SettingsItemView sitemView, String key) {
            boolean checked = !sitemView.isChecked();
            sitemView.setChecked(checked);
            setItemChecked(1, key, checked);
        }
    };

    public final String buildBadgePermissionCode() {
        StringBuilder result = new StringBuilder();

        return result.toString();
    }

    /**
     * Encodes five badge flags as a digit string in fixed order: messaging, dialer, then the three
     * hard-coded third-party packages. For example, messaging and dialer on with the rest off
     * gives 11000.
     */
    public final String buildBadgeAppCode() {
        StringBuilder result = new StringBuilder();

        result.append(badgeSettings.isAppEnabled(SystemPackages.MESSAGING) ? "1" : "0");
        result.append(badgeSettings.isAppEnabled(SystemPackages.DIALER) ? "1" : "0");
        result.append(badgeSettings.isAppEnabled("com.whatsapp") ? "1" : "0");
        result.append(badgeSettings.isAppEnabled("com.facebook.orca") ? "1" : "0");
        result.append(badgeSettings.isAppEnabled("com.instagram.android") ? "1" : "0");

        return result.toString();
    }

    /**
     * One digit, 1 when the assistant permission is held and 0 otherwise.
     */
    public final String buildAssistPermissionCode() {
        StringBuilder result = new StringBuilder();

        result.append(assistSettings.hasPermission() ? "1" : "0");

        return result.toString();
    }

    /**
     * Three digits in the order SMS, then the two third-party assistant keys; all three on gives
     * 111.
     */
    public final String buildAssistStateCode() {
        StringBuilder result = new StringBuilder();

        result.append(assistSettings.isAppEnabled("key_assistant_sms") ? "1" : "0");
        result.append(assistSettings.isAppEnabled("key_assistant_whatsapp") ? "1" : "0");
        result.append(assistSettings.isAppEnabled("key_assistant_messenger") ? "1" : "0");

        return result.toString();
    }

    /**
     * Builds a notification entry for this app, stores it in NotificationRepository, then starts
     * FloatButtonService with the entry's key and need_show set. The work is delayed 500 ms on a
     * new Handler bound to the calling thread.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void showAssistSuccessNotification() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                NotificationData data = new NotificationData((getPackageName()));
                data.setTime((System.currentTimeMillis()));
                Drawable smallIcon = MessageCenterActivity.this.getResources().getDrawable(R.drawable.ic_center_assis_success);
                data.setSmallIcon((smallIcon));
                data.setLargeIcon((BitmapFactory.decodeResource(MessageCenterActivity.this.
                        getResources(), R.drawable.ic_center_assis_success)));
                data.setTitle(getString(R.string.app_name));
                data.setContent(getString(R.string.app_assis_success));

                NotificationRepository.getInstance().add(data);

                Intent serviceIntent = new Intent(getApplicationContext(), FloatButtonService.class);
                serviceIntent.putExtra("noti_data_key", data.getKey());
                serviceIntent.putExtra("need_show", true);
                startService(serviceIntent);
            }
        }, 500);
    }

    /**
     * The three known packages get bundled string resources; any other package falls back to the
     * installed app label, which is null when the lookup fails.
     */
    public final String getPackageTitle(String packageName) {
        return packageName.equals("com.whatsapp") ? getString(R.string.whats_app) :
                packageName.equals("com.facebook.orca") ? getString(R.string.messenger) :
                        packageName.equals("com.instagram.android") ? getString(R.string.instagram) :
                                loadAppLabel(packageName);
    }

    /**
     * Same dispatch as getPackageTitle, but returns bundled icons; unknown packages fall back to
     * the installed icon or null.
     */
    public final Drawable getPackageIcon(String packageName) {
        Resources res = getResources();
        return packageName.equals("com.whatsapp") ? res.getDrawable(R.drawable.ic_center_whatsapp) :
                packageName.equals("com.facebook.orca") ? res.getDrawable(R.drawable.ic_center_messenger) :
                        packageName.equals("com.instagram.android") ? res.getDrawable(R.drawable.ic_center_instagram) :
                                loadAppIcon(packageName);
    }

    /**
     * The dialog is non-cancelable and hides its cancel button, so confirming is the only way out.
     * Confirming enables badges the same way the switch does. The page-view event is logged when
     * the dialog is shown, not when it is confirmed.
     */
    public final void showBadgeGuide() {
        AppBadgeDialogView checkView = new AppBadgeDialogView(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setView(checkView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        checkView.setShowCancel(false);
        checkView.setOnConfirmListener(v -> {
            hasChanged = true;
            badgeList.setVisibility(View.VISIBLE);
            badgeSwitch.updateChecked(true, true);
            badgeSettings.setEnabled(true);
            dialog.dismiss();
        });
        dialog.show();
        EventLogger.logSimpleEvent("msgb_guidepop_pv");
    }

    /**
     * Any lookup failure, such as a package that is not installed, yields null instead of
     * throwing.
     */
    public final String loadAppLabel(String pkgName) {
        PackageManager pm;
        try {
            pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0)).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public final Drawable loadAppIcon(String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationIcon(pkgName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rows are appended in the order messages, phone, then each installed entry of
     * BadgeSettings.SUPPORTED_PACKAGES. They are built even when the list starts hidden, so
     * turning the switch on only reveals them.
     */
    public final void initBadgeList() {
        badgeSwitch.setOnClickListener(badgeClickListener);
        boolean checked = badgeSettings.isEnabled();
        badgeSwitch.setChecked(checked);

        if (checked) {
            badgeList.setVisibility(View.VISIBLE);
        } else {
            badgeList.setVisibility(View.GONE);
        }

        // Messaging and dialer rows use local icons and strings and are keyed by their package
        // names.
        if (isPackageInstalled(context, SystemPackages.MESSAGING)) {
            badgeList.addView(createSettingsItem(0, getResources().getDrawable(R.drawable.ic_center_messages),
                    getString(R.string.messages), SystemPackages.MESSAGING, badgeItemListener));
        }

        if (isPackageInstalled(context, SystemPackages.DIALER)) {
            badgeList.addView(createSettingsItem(0, getResources().getDrawable(R.drawable.ic_center_phone),
                    getString(R.string.phone), SystemPackages.DIALER, badgeItemListener));
        }

        for (String key : BadgeSettings.SUPPORTED_PACKAGES) {
            if (isPackageInstalled(context, key)) {
                badgeList.addView(createSettingsItem(0, getPackageIcon(key),
                        getPackageTitle(key), key, badgeItemListener));
            }
        }
    }

    /**
     * Assistant rows are keyed by assistant keys rather than package names, and only three fixed
     * apps are offered, each only if installed.
     */
    public final void initAssisList() {
        assisSwitch.setOnClickListener(assisClickListener);
        boolean checked = assistSettings.isEnabled();
        assisSwitch.setChecked(checked);

        if (checked) {
            assisList.setVisibility(View.VISIBLE);
        } else {
            assisList.setVisibility(View.GONE);
        }

        if (isPackageInstalled(context, SystemPackages.MESSAGING)) {
            assisList.addView(createSettingsItem(1, getResources().getDrawable(R.drawable.ic_center_messages),
                    getString(R.string.messages), "key_assistant_sms", assisItemListener));
        }

        if (isPackageInstalled(context, "com.whatsapp")) {
            assisList.addView(createSettingsItem(1, getResources().getDrawable(R.drawable.ic_center_whatsapp),
                    getString(R.string.whats_app), "key_assistant_whatsapp", assisItemListener));
        }

        if (isPackageInstalled(context, "com.facebook.orca")) {
            assisList.addView(createSettingsItem(1, getResources().getDrawable(R.drawable.ic_center_messenger),
                    getString(R.string.messenger), "key_assistant_messenger", assisItemListener));
        }
    }

    /**
     * Per-app state is logged only while the feature is on, so no per-app event is sent for a
     * disabled feature.
     */
    public final void reportAssistAppListState() {
        if (assistSettings.isEnabled()) {
            EventLogger.logEvent("msga_applist_last_state", "type", buildAssistStateCode());
        }
    }

    public final void reportAssistPermissionLast() {
        EventLogger.logEvent("msga_permis_last_state", "type", buildAssistPermissionCode());
    }

    /**
     * Called from onSetup, so it captures the permission state on entry;
     * reportAssistPermissionLast logs the same code on destroy without the enabled check.
     */
    public final void reportAssistPermissionState() {
        if (assistSettings.isEnabled()) {
            EventLogger.logEvent("msga_permi_original_state", "type", buildAssistPermissionCode());
        }
    }

    /**
     * Logs on or off unconditionally; called from onDestroy.
     */
    public final void reportAssistListState() {
        EventLogger.logEvent("msga_list_last_state", "result", assistSettings.isEnabled() ?
                "on" : "off");
    }

    public final void reportBadgeAppListState() {
        if (badgeSettings.isEnabled()) {
            EventLogger.logEvent("msgb_applist_last_state", "type", buildBadgeAppCode());
        }
    }

    public final void reportBadgePermissionLast() {
        EventLogger.logEvent("msgb_permi_last_state", "type", buildBadgePermissionCode());
    }

    public final void reportBadgePermissionState() {
        if (badgeSettings.isEnabled()) {
            EventLogger.logEvent("msgb_permi_original_state", "type", buildBadgePermissionCode());
        }
    }

    public final void reportBadgeListState() {
        EventLogger.logEvent("msgb_list_last_state", "result", badgeSettings.isEnabled() ?
                "on" : "off");
    }

    /**
     * The views must be looked up before the init methods run, because those attach listeners and
     * rows to them.
     */
    public final void initView() {
        scrollView = findViewById(R.id.scroll_view);
        badgeSwitch = (SettingsItemView) findViewById(R.id.siv_app_badge);
        assisSwitch = (SettingsItemView) findViewById(R.id.siv_app_assis);
        badgeList = (LinearLayout) findViewById(R.id.app_badge_list);
        assisList = (LinearLayout) findViewById(R.id.app_assis_list);

        initBadgeList();
        initAssisList();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_center);
        context = this;
    }

    /**
     * Settings must be fetched before the entry reports and initView, since both read them. The
     * from extra is logged only when it is present and non-empty.
     */
    @Override
    public void onSetup() {
        assistSettings = MessageAssistantSettings.getInstance(context);
        badgeSettings = BadgeSettings.getInstance(context);

        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            EventLogger.logEvent("msg_center_pv", "from", from);
        }

        reportBadgePermissionState();
        reportAssistPermissionState();

        initView();
    }

    @Override
    public void afterSetup() {
        // do nothing
    }

    /**
     * Logs the closing state of both switches, both permission codes and both per-app lists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        reportBadgeListState();
        reportAssistListState();
        reportBadgePermissionLast();
        reportAssistPermissionLast();
        reportBadgeAppListState();
        reportAssistAppListState();
    }

    /**
     * Skipped when nothing on the badge side changed; once hasChanged is set it stays set, so
     * every later pause broadcasts.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (hasChanged) {
            Intent intent = new Intent("com.renrafen.notifier.UPDATE_SETTINGS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * type selects which settings store the row reads for its initial state: 0 means badges, 1
     * means assistant, and any other value shows the row unchecked. The row passes itself and key
     * to the listener, and a null listener makes the row do nothing on tap.
     */
    public final SettingsItemView createSettingsItem(final int type, Drawable icon, String label, final String key,
                                                ItemClickListener listener) {
        final SettingsItemView view = new SettingsItemView(context);
        view.setIconDrawable(icon);
        view.setShowSwitch(true);
        view.setTitleText(label);
        view.setShowDivider(false);
        boolean check = isItemChecked(type, key);
        view.setChecked(check);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(view, key);
                }
            }
        });
        return view;
    }

    /**
     * Treats any exception from the package lookup as not installed.
     */
    public final boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Dispatches on type: 0 reads badge settings, 1 reads assistant settings, and any other value
     * reads as unchecked.
     */
    public final boolean isItemChecked(int type, String key) {
        switch (type) {
            case 0: {
                return badgeSettings.isAppEnabled(key);
            }

            case 1: {
                return assistSettings.isAppEnabled(key);
            }

            default:
                return false;
        }
    }

    /**
     * Uses the same type codes as isItemChecked; writes for unknown types are ignored.
     */
    public final void setItemChecked(int type, String key, boolean checked) {
        switch (type) {
            case 0: {
                badgeSettings.setAppEnabled(key, checked);
                break;
            }

            case 1: {
                assistSettings.setAppEnabled(key, checked);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Always sends state false, because its only caller runs when a badge row is switched off.
     */
    public final void sendExtensionToggle(Context context, String extensionName) {
        Intent intent = new Intent("com.renrafen.notifier.TOGGLE_SETTINGS");
        intent.putExtra("extension_name", extensionName);
        intent.putExtra("extension_state", false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Receives the tapped row and its key, which is a package name for badge rows or an assistant
     * key for assistant rows.
     */
    public interface ItemClickListener {
        void onItemClick(SettingsItemView view, String key);
    }
}
