/*
 * Robolectric tests drive the message-center and notification-tool settings screens through their
 * real click handlers and check what each click leaves behind: stored settings, dialogs, started
 * services, the posted notification, local broadcasts and logged events. Robolectric only records
 * service starts, so the helpers find the last recorded start of a service and replay it through a
 * fresh service instance. The posted notification is then read back from the shadow notification
 * manager. The settings-update receiver is registered just before the actions under test, so only
 * broadcasts sent afterwards are counted. Tests that need the tool row set the target SDK to N_MR1
 * before building the screen.
 */
package com.renrafen.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrafen.NotificationUiService;
import com.renrafen.launcher.AppTestBase;
import com.renrafen.launcher.assistant.view.FloatButtonService;
import com.renrafen.launcher.hiboard.HiboardLauncher;
import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.start.ShadowDeviceActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.launcher.prefs.AdClickStore;
import common.core.data.task.TaskReporter;
import shared.core.launcher.assistant.MessageAssistantSettings;
import shared.core.launcher.assistant.notification.MessageListenerService;
import shared.core.launcher.prefs.NotificationStyleHelper;
import shared.core.notifier.BadgeSettings;
import shared.core.notifier.SystemPackages;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends AppTestBase {
    /**
     * Component of the notification listener. Its flattened name is written into the secure
     * setting to grant access, and its enabled state is checked after the assistant switch is
     * toggled.
     */
    private final ComponentName listener = new ComponentName(app, MessageListenerService.class);

    private void install(String... packages) {
        // Each package is installed with its own name as the label and a uid of 10000 plus the
        // name's length; for example, "com.whatsapp" has 12 characters and gets 10012.
        for (String pkg : packages) ShadowDeviceActivityManager.install(app, pkg, pkg, 10000 + pkg.length());
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so that posted work, such as broadcasts sent
        // from onPause, is delivered before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last start of the service, or null. */
    private Intent started(Class<? extends Service> type) {
        // The loop keeps overwriting the match, so the latest start of the given class wins. The
        // method returns null when the class was never started.
        Intent last = null;
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(type.getName())) last = intent;
        }
        return last;
    }

    /** Runs the service's last start, as the host does. */
    private Intent run(Class<? extends Service> type) {
        Intent intent = started(type);
        // Builds a new service with the recorded intent and calls onStartCommand with flags 0 and
        // start id 1, so the service actually does its work, such as posting or cancelling the
        // notification. The intent is returned so callers can check its action.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        return intent;
    }

    private Notification tool() {
        // The notification posted under NotificationUiService.NOTIFICATION_ID, or null once it has
        // been cancelled. The tool tests rely on that null.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationUiService.NOTIFICATION_ID);
    }

    private NotifyToolSettingsActivity notifyTool(String source) {
        // The "source" extra records where the screen was opened from; tests pass null, "settings"
        // or "notification". setup() takes the activity through create, start and resume.
        Intent intent = new Intent(app, NotifyToolSettingsActivity.class).putExtra("source", source);
        return Robolectric.buildActivity(NotifyToolSettingsActivity.class, intent).setup().get();
    }

    /** The settings updates that the screens send from now on. */
    private List<String> settingsUpdates() {
        List<String> sent = new ArrayList<>();
        // The receiver listens only for the update-settings action on the local broadcast manager.
        // That manager delivers through the main looper, so callers idle the looper before reading
        // the list.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, new IntentFilter("com.renrafen.notifier.UPDATE_SETTINGS"));
        return sent;
    }

    @Test
    public void badgesShowTheGuideOnceThenToggle() {
        // Three apps give the badge list three rows. The later assertion shows that the row at
        // index 2 belongs to com.whatsapp.
        install(SystemPackages.MESSAGING, SystemPackages.DIALER, "com.whatsapp");
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity activity = controller.get();
        BadgeSettings settings = BadgeSettings.getInstance(app);

        // Registered after the screen is set up, so updates sent while the screen is created are
        // not counted.
        List<String> sent = settingsUpdates();

        // The first click on the switch only opens the guide. Badges stay off until the guide's
        // confirm button is pressed, and that press turns them on and checks the switch.
        activity.badgeSwitch.performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertFalse(settings.isEnabled());
        guide.findViewById(R.id.badge_guide_confirm).performClick();
        assertTrue(settings.isEnabled() && activity.badgeSwitch.isChecked());
        // Badges turned on through the guide are announced when the screen pauses.
        controller.pause();
        // Idling delivers the broadcast posted when the screen paused; turning badges on through
        // the guide must produce exactly one update.
        idle();
        assertEquals(1, sent.size());
        controller.resume();
        assertEquals(View.VISIBLE, activity.badgeList.getVisibility());
        assertEquals(3, activity.badgeList.getChildCount());

        // Clicking an app row toggles that app's badge setting from its default of on to off.
        activity.badgeList.getChildAt(2).performClick();
        idle();
        assertFalse(settings.isAppEnabled("com.whatsapp"));

        // Turning badges off goes straight through: the latest dialog is still the first guide, so
        // no new guide is shown, and the app list is hidden.
        activity.badgeSwitch.performClick();
        assertSame(guide, ShadowDialog.getLatestDialog());
        assertFalse(settings.isEnabled() || activity.badgeSwitch.isChecked());
        assertEquals(View.GONE, activity.badgeList.getVisibility());
    }

    @Test
    public void assistantAsksForAccessThenStartsTheListenerFloatsTheBubbleAndMarksTheTask() {
        install(SystemPackages.MESSAGING, "com.whatsapp", "com.facebook.orca");
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity activity = controller.get();
        MessageAssistantSettings settings = MessageAssistantSettings.getInstance(app);
        PackageManager pm = app.getPackageManager();

        // Without listener access, the switch opens the system notification-listener settings and
        // leaves the assistant off.
        activity.assisSwitch.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(settings.isEnabled());
        // Writing the listener into the secure setting stands for the user granting access. The
        // pause and resume make the screen check access again.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listener.flattenToString());
        controller.pause().resume();
        // After the resume, the screen enables the assistant, lists the three installed apps,
        // enables the listener component, requests one rebind and stores the assistant task as
        // done.
        assertTrue(settings.isEnabled() && activity.assisSwitch.isChecked());
        assertEquals(3, activity.assisList.getChildCount());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(listener));
        assertEquals(1, ShadowNotificationListenerService.getRebindRequestCount());
        assertEquals(TaskReporter.STATUS_DONE, AdClickStore.prefs(app).getInt("key_enable_message_assistant_task", 0));

        // Advancing the looper by 500 ms lets a delayed start of the float button service happen.
        // Replaying that start shows the bubble with the success text in the most recently added
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(run(FloatButtonService.class).getBooleanExtra("need_show", false));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        TextView content = windows.get(windows.size() - 1).findViewById(R.id.float_bubble_content);
        assertEquals(app.getString(R.string.app_assis_success), content.getText().toString());

        // App rows store their state under assistant keys, not package names; the row at index 1
        // toggles "key_assistant_whatsapp" off and then on again.
        activity.assisList.getChildAt(1).performClick();
        assertFalse(settings.isAppEnabled("key_assistant_whatsapp"));
        activity.assisList.getChildAt(1).performClick();
        assertTrue(settings.isAppEnabled("key_assistant_whatsapp"));
        // Turning the assistant off hides the app list and disables the listener component again.
        activity.assisSwitch.performClick();
        assertFalse(settings.isEnabled());
        assertEquals(View.GONE, activity.assisList.getVisibility());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(listener));
    }

    @Test
    public void theListenerFloatsMessagesOnlyFromAppsTheAssistantIsOnFor() {
        MessageAssistantSettings settings = MessageAssistantSettings.getInstance(app);
        // The assistant is on, but the messenger key is off, so of the three posts below, only the
        // com.whatsapp one should reach the bubble.
        settings.setEnabled(true);
        settings.setAppEnabled("key_assistant_messenger", false);
        MessageListenerService service = Robolectric.buildService(MessageListenerService.class).create().get();
        for (String pkg : new String[]{"com.facebook.orca", "com.example.other", "com.whatsapp"}) {
            Notification message = new Notification.Builder(app, "chat").setContentTitle("Ann").setContentText("Hi from " + pkg).build();
            // The arguments are the package, the op package, id 1, a null tag, uid 10001, initial
            // pid 0, score 0, the notification, the current user and post time 5.
            service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 10001, 0, 0, message, android.os.Process.myUserHandle(), 5));
        }
        // Only starts that carry "noti_data_key" come from posted messages; exactly one, for
        // com.whatsapp, is expected, and the bubble text confirms which one.
        assertEquals(1, shadowOf(app).getAllStartedServices().stream().filter(i -> i.hasExtra("noti_data_key")).count());
        run(FloatButtonService.class);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        TextView content = windows.get(windows.size() - 1).findViewById(R.id.float_bubble_content);
        assertEquals("Hi from com.whatsapp", content.getText().toString());
    }

    @Test
    public void toolSwitchStoresTheValueShowsOrDismissesTheNotificationWhoseTapBoostsAndLogs() {
        // The tool row is shown only when the app targets below O (see the hidden-row test), so
        // the target is lowered before the screen is built.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N_MR1;
        NotifyToolSettingsActivity activity = notifyTool(null);
        assertEquals(View.VISIBLE, activity.notifyItem.getVisibility());
        run(NotificationUiService.class);
        assertTrue(activity.notifyItem.isChecked() && tool() != null);
        // The notification's content intent carries a HiboardLauncher under "key_launch". Its type
        // and origin are joined with a space and compared as one string.
        HiboardLauncher tap = shadowOf(tool().contentIntent).getSavedIntent().getParcelableExtra("key_launch");
        assertEquals("7 s_noti_click", tap.getType() + " " + tap.getFrom());

        // Switching the tool off stores false, starts the service with "dismiss", which removes
        // the notification, and logs the switch with op=false.
        activity.notifyItem.performClick();
        assertFalse(AdClickStore.isNotifyToolEnabled(app));
        assertEquals("dismiss", run(NotificationUiService.class).getAction());
        assertNull(tool());
        assertTrue(firebase().contains("stable_ntf_switch Bundle[{op=false}]"));

        // Switching it back on stores true and starts "show", which posts the notification again,
        // and logs op=true.
        activity.notifyItem.performClick();
        assertTrue(AdClickStore.isNotifyToolEnabled(app));
        assertEquals("show", run(NotificationUiService.class).getAction());
        assertTrue(tool() != null && firebase().contains("stable_ntf_switch Bundle[{op=true}]"));
    }

    @Test
    public void styleButtonsUpdateTheRadiosTheStoredStyleAndTheShownNotification() {
        // On opening, the white style's radio is the checked one.
        NotifyToolSettingsActivity activity = notifyTool("settings");
        assertEquals(R.drawable.ic_radio_check, shadowOf(activity.whiteRadio.getBackground()).getCreatedFromResId());
        // Choosing black swaps the radio backgrounds, stores style 1, starts an "update" and logs
        // which=black.
        activity.themeBlackLayout.performClick();
        assertEquals(R.drawable.ic_radio_check, shadowOf(activity.blackRadio.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_radio_normal, shadowOf(activity.whiteRadio.getBackground()).getCreatedFromResId());
        assertEquals(1, NotificationStyleHelper.getStyle(app));
        assertEquals("update", run(NotificationUiService.class).getAction());
        // The notification's RemoteViews are inflated into a throwaway FrameLayout, so the
        // background colour can be read as a ColorDrawable.
        View shown = tool().contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getColor(R.color.notify_style_black), ((ColorDrawable) shown.getBackground()).getColor());
        assertTrue(firebase().contains("change_s_noti_style Bundle[{which=black}]"));

        // Choosing white stores style 0 and logs which=white.
        activity.themeWhiteLayout.performClick();
        assertEquals(0, NotificationStyleHelper.getStyle(app));
        assertTrue(firebase().contains("change_s_noti_style Bundle[{which=white}]"));
    }

    @Test
    @Config(qualifiers = "night")
    public void openedFromOutsideTheStyleIsSyncedTheNotificationUpdatedAndBackOpensTheSettings() {
        // Under the night qualifier, opening from "notification" stores a style and checks the
        // black radio. It also records an "update" start and logs the source.
        NotifyToolSettingsActivity activity = notifyTool("notification");
        assertTrue(AdClickStore.prefs(app).contains("notify_tool_style"));
        assertEquals(R.drawable.ic_radio_check, shadowOf(activity.blackRadio.getBackground()).getCreatedFromResId());
        // Only the recorded start is checked here; the service is not replayed.
        assertEquals("update", started(NotificationUiService.class).getAction());
        assertTrue(firebase().contains("NotificationSwitch Bundle[{source=notification}]"));

        // Back from this source opens LauncherSettingsActivity and finishes the screen.
        activity.onBackPressed();
        assertEquals(LauncherSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theToolRowIsHiddenOnOWhenTheAppTargetsO() {
        // The target SDK is left unchanged here, unlike the tool tests, so the row is GONE.
        assertEquals(View.GONE, notifyTool("settings").notifyItem.getVisibility());
    }

    @Test
    public void unchangedValuesSendNothing() {
        // Opening and pausing the message center without changing anything must send no settings
        // update.
        List<String> sent = settingsUpdates();
        Robolectric.buildActivity(MessageCenterActivity.class).setup().pause();
        idle();
        assertTrue(sent.isEmpty());

        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N_MR1;
        NotifyToolSettingsActivity activity = notifyTool("settings");
        // The stored value is set to false behind the screen's back. The click then turns the row
        // off to a value that is already stored, so no service is started and nothing is logged.
        AdClickStore.setNotifyToolEnabled(app, false);
        int starts = shadowOf(app).getAllStartedServices().size();
        activity.notifyItem.performClick();
        assertFalse(activity.notifyItem.isChecked());
        assertEquals(starts, shadowOf(app).getAllStartedServices().size());
        assertEquals(0, count("stable_ntf_switch"));
    }
}
