package com.renrafen.launcher.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The README's start: boots the app under Robolectric from the manifest, sets up the device from
 * an optional file, runs the app's start-up, starts an activity with extras, lets the main looper
 * run, prints the texts on screen and writes a PNG of it under target/, then taps the views named
 * on the command line in turn, following any activity that starts or finishes; the app's started
 * services run, and its notifications and windows over other apps are shown too.
 * It is run by surefire with -Dtest=Start; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", application = Start.OnDevice.class, shadows = {ShadowDeviceActivityManager.class, ShadowLoopingAnimator.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private int shot;
    private int pid = 2000;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String device = System.getProperty("start.device", "");
        if (!device.isEmpty()) setUpDevice(new File(device));
        ((OnDevice) app).startUp();
        String name = System.getProperty("start.activity", "com.renrafen.launcher.Launcher");
        Intent intent = name.startsWith("entry:") ? launcherEntry(name.substring(6)) : new Intent(app, Class.forName(name));
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (!extra.contains("=")) continue;
            putExtra(intent, extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        launch(intent);
        show("start");
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            tap(tap.trim());
            show("after tap " + tap.trim());
        }
    }

    /** The app's launcher entry with that label, found as a home screen lists the entries and starts one. */
    private Intent launcherEntry(String label) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Intent found = null;
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            CharSequence entryLabel = entry.loadLabel(app.getPackageManager());
            System.out.println("# launcher entry: " + entryLabel + ", icon " + idName(entry.getIconResource()) + ", " + entry.activityInfo.name);
            if (found == null && entryLabel.toString().equals(label)) found = new Intent(main).setClassName(app, entry.activityInfo.name);
        }
        if (found == null) throw new IllegalArgumentException("no launcher entry " + label);
        return found;
    }

    /** "key=value" gives a string; "key=i:5", "l:5", "b:true" give an int, a long, a boolean. */
    private static void putExtra(Intent intent, String key, String value) {
        if (value.startsWith("i:")) intent.putExtra(key, Integer.parseInt(value.substring(2)));
        else if (value.startsWith("l:")) intent.putExtra(key, Long.parseLong(value.substring(2)));
        else if (value.startsWith("b:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
        else intent.putExtra(key, value);
    }

    /**
     * Device file lines: "app PACKAGE LABEL [running [MEMORY_KB [CPU_MS [POWER_MAMS]]]]" installs an
     * app (and runs a process of it using that much memory, CPU time and power); "memory TOTAL_KB
     * FREE_KB" sets the device's memory; "file PATH BYTES" puts a file of that size on external
     * storage; "push LOCAL_FILE PATH" copies a file into the app's data folder (PATH within it, as
     * adb push does); "secure NAME VALUE" sets a secure setting (such as the apps given notification
     * access); "grant PERMISSION" grants the app a runtime permission; "#" starts a comment.
     */
    private void setUpDevice(File file) throws Exception {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] part = line.replaceAll("#.*", "").trim().split("\\s+");
            if (part.length == 2 && part[0].equals("grant")) shadowOf(app).grantPermissions(part[1]);
            if (part.length < 3 || part[0].startsWith("#")) continue;
            if (part[0].equals("app")) {
                int uid = 10000 + pid;
                ShadowDeviceActivityManager.install(app, part[1], part[2].replace('_', ' '), uid);
                if (part.length > 3 && part[3].equals("running")) {
                    ShadowDeviceActivityManager.run(app, part[1], pid++, uid, Integer.parseInt(arg(part, 4)),
                            Long.parseLong(arg(part, 5)), Long.parseLong(arg(part, 6)));
                }
            } else if (part[0].equals("memory")) {
                ShadowDeviceActivityManager.memory(app, Long.parseLong(part[1]), Long.parseLong(part[2]));
            } else if (part[0].equals("push")) {
                File target = new File(app.getFilesDir().getParentFile(), part[2]);
                target.getParentFile().mkdirs();
                Files.copy(new File(part[1]).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else if (part[0].equals("secure")) {
                Settings.Secure.putString(app.getContentResolver(), part[1], part[2]);
            } else if (part[0].equals("file")) {
                File target = new File(Environment.getExternalStorageDirectory(), part[1]);
                target.getParentFile().mkdirs();
                try (RandomAccessFile out = new RandomAccessFile(target, "rw")) {
                    out.setLength(Long.parseLong(part[2]));
                }
            }
        }
    }

    /**
     * The app's Application, whose start-up runs once the device file has set up the device, as
     * the app's process finds a phone with its apps and files already there.
     */
    public static class OnDevice extends com.renrafen.launcher.LauncherApplication {
        @Override
        public void onCreate() {
        }

        void startUp() {
            super.onCreate();
        }
    }

    private static String arg(String[] part, int index) {
        return part.length > index ? part[index] : "0";
    }

    private void launch(Intent intent) {
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(loadActivity(intent.getComponent().getClassName()), intent).setup());
        settle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Lets the main looper and the app's threads run for about start.seconds (3 by default). */
    private void settle() {
        long steps = Long.getLong("start.seconds", 3) * 10;
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            follow();
        }
    }

    /** Starts the activity the app asked for, or goes back to the one under a finished one. */
    private void follow() {
        for (Intent service = shadowOf(app).getNextStartedService(); service != null;
             service = shadowOf(app).getNextStartedService()) {
            runService(service);
        }
        if (stack.isEmpty()) return;
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null) {
            Class<? extends Activity> type = next.getComponent() == null ? null
                    : loadActivity(next.getComponent().getClassName());
            if (type == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("# started outside the app: " + next + " " + next.getDataString() + " " + next.getExtras());
                if (Intent.ACTION_DELETE.equals(next.getAction())) uninstall(next.getData().getSchemeSpecificPart());
            } else {
                System.out.println("# started " + type.getName() + " " + next.getExtras());
                stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(type, next).setup());
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            System.out.println("# finished " + done.get().getClass().getName());
            done.pause().stop().destroy();
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) stack.peek().restart().resume();
        }
    }

    /** An app installed during the run, as a store installs it: the app hears of it. */
    private void install(String pkg, String label) {
        ShadowDeviceActivityManager.install(app, pkg, label, 10000 + pid++);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        System.out.println("# installed " + pkg);
    }

    /** The system's uninstaller, its prompt confirmed: the package goes, and the app hears of it. */
    private void uninstall(String pkg) {
        shadowOf(app.getPackageManager()).removePackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        System.out.println("# uninstalled " + pkg);
    }

    /** Runs a service of the app that was started, as the host does: created once, then each command. */
    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.computeIfAbsent(type.getName(), name -> Robolectric.buildService(type).create())
                    .get().onStartCommand(intent, 0, services.size());
        } catch (ClassNotFoundException | RuntimeException e) {
            System.out.println("# service " + intent + ": " + e);
        }
    }

    /**
     * A view id name, "id#2" for the third view with that id, a menu item id, "back" or "up";
     * "notification" (the newest) or "notification#1" (the next) taps one of the app's notifications;
     * "install:PACKAGE[:LABEL]" and "uninstall:PACKAGE" install and remove an app.
     */
    private void tap(String name) throws Exception {
        if (stack.isEmpty()) return;
        Activity activity = stack.peek().get();
        Dialog shown = ShadowDialog.getLatestDialog();
        if (name.equals("back") && shown != null && shown.isShowing()) {
            // As on a device, back goes to the dialog in front first.
            shown.onBackPressed();
        } else if (name.equals("back")) {
            activity.onBackPressed();
        } else if (name.equals("up")) {
            shadowOf(activity).clickMenuItem(android.R.id.home);
        } else if (name.equals("screen_off")) {
            // As the power button does: the activity in front stops, and the system tells the app.
            stack.peek().pause().stop();
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        } else if (name.equals("screen_on")) {
            stack.peek().restart().resume();
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        } else if (name.equals("notification") || name.startsWith("notification#")) {
            notifications().get(name.contains("#") ? Integer.parseInt(name.substring(name.indexOf('#') + 1)) : 0)
                    .contentIntent.send();
        } else if (name.startsWith("install:")) {
            String[] part = name.split(":");
            install(part[1], part.length > 2 ? part[2].replace('_', ' ') : part[1]);
        } else if (name.startsWith("uninstall:")) {
            uninstall(name.substring("uninstall:".length()));
        } else {
            int index = name.contains("#") ? Integer.parseInt(name.substring(name.indexOf('#') + 1)) : 0;
            String idName = name.contains("#") ? name.substring(0, name.indexOf('#')) : name;
            int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
            List<View> found = new ArrayList<>();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), id, found);
            collect(activity.getWindow().getDecorView(), id, found);
            if (id != 0 && found.size() > index) {
                // As a touch does, the tap goes to the nearest clickable view that holds it.
                View target = found.get(index);
                while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
                target.performClick();
            } else if (id != 0) {
                shadowOf(activity).clickMenuItem(id);
            } else {
                System.out.println("# no view or menu item named " + name);
            }
        }
        settle();
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Prints the texts on screen (activity, then any dialog and the last toast) and writes a PNG. */
    private void show(String when) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("== " + when + ": no activity is left");
            return;
        }
        Activity activity = stack.peek().get();
        System.out.println("== " + when + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("-- dialog");
            printTexts(dialogRoot, "");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) System.out.println("-- toast: " + (toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText() : ShadowToast.getTextOfLatestToast()));
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        showOutside(root.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        root.draw(canvas);
        if (dialogRoot != null && dialogRoot.getWidth() > 0) {
            canvas.drawColor(0x80000000);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File out = new File("target/start-" + (shot++) + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("-- screen: " + out.getPath());
    }

    /** Prints the app's notifications and its windows over other apps, with a PNG of each. */
    private void showOutside(int width) throws Exception {
        List<View> views = new ArrayList<>();
        List<Notification> notifications = notifications();
        for (int i = 0; i < notifications.size(); i++) {
            Notification notification = notifications.get(i);
            System.out.println("-- notification#" + i + ": " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            if (notification.contentView != null) views.add(notification.contentView.apply(app, new FrameLayout(app)));
        }
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                System.out.println("-- window over other apps");
                printTexts(window, "");
                views.add(window);
            }
        }
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File out = new File("target/start-" + shot + "-outside-" + i + ".png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("-- outside the app: " + out.getPath());
        }
    }

    /** The app's notifications, the newest first, as the tap names count them. */
    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = new ArrayList<>(shadowOf(manager).getAllNotifications());
        notifications.sort((a, b) -> Long.compare(b.when, a.when));
        return notifications;
    }

    private void printTexts(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? idName(view.getId()) : "";
            System.out.println(indent + (id.isEmpty() ? "" : "[" + id + "] ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private String idName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
