package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * The shared part of the ad network stand-ins (Google Mobile Ads, Facebook Audience Network,
 * AppLovin, MoPub, Smaato, PubNative, Unity Ads), no class of any real SDK: answers arrive on the
 * main looper; a non-empty unit fills with a plain ad, an empty one fails with no fill; an ad shows
 * as a placeholder reading "Ad", full-screen over the resumed activity, and a tap on it is a click.
 */
public final class AdStandIn {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application sApp;
    private static WeakReference<Activity> sResumed = new WeakReference<>(null);

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Fills, or for an empty unit fails, on the main looper; a network follows the app's activities from then on. */
    public static void load(Context context, String unitId, Runnable fill, Runnable fail) {
        track(context);
        post(TextUtils.isEmpty(unitId) ? fail : fill);
    }

    /** Follows the resumed activity of the context's application, as a network does from its set-up. */
    public static synchronized void track(Context context) {
        Application app = context == null ? null : (Application) context.getApplicationContext();
        if (app == null || app == sApp) {
            return;
        }
        sApp = app;
        sResumed = new WeakReference<>(context instanceof Activity ? (Activity) context : null);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { sResumed = new WeakReference<>(a); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) {
                if (sResumed.get() == a) {
                    sResumed = new WeakReference<>(null);
                }
            }
        });
    }

    /** A banner or native placeholder: impression runs once it is in a window, click on a tap. */
    public static TextView view(Context context, Runnable impression, Runnable click) {
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.LTGRAY);
        text.setTextColor(Color.BLACK);
        text.setOnClickListener(v -> click.run());
        onShown(text, impression);
        return text;
    }

    /** Runs impression once the view is in a window. */
    public static void onShown(View view, Runnable impression) {
        if (view.isAttachedToWindow()) {
            impression.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                impression.run();
            }

            public void onViewDetachedFromWindow(View v) { }
        });
    }

    /** A full-screen placeholder over the given activity, else the resumed one, else the context. */
    public static void show(Context context, Runnable shown, Runnable click, Runnable closed) {
        Activity resumed = sResumed.get();
        Context host = context instanceof Activity ? context : resumed != null ? resumed : context;
        Dialog dialog = new Dialog(host, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(host);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setTextSize(32);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> click.run());
        dialog.setContentView(text);
        if (host instanceof Activity) {
            dialog.setOwnerActivity((Activity) host);
        }
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        shown.run();
    }
}
