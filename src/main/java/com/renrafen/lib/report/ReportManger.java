package com.renrafen.lib.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The report library's set-up: the app fills an Initializer and applies it.
 */
public class ReportManger {

    /** Makes the intent that opens the report. */
    public interface IntentCreator {
        Intent createIntent(Context context);
    }

    /** Makes the ads the report shows. */
    public interface AdCreator {
        /** Loads the config's unit through the app's ad SDK and shows it with the report. */
        void createAd(Activity report, AdConfig config);
    }

    private static Initializer sApplied;

    public static Initializer getInitializer(Context context) {
        return new Initializer();
    }

    /** The set-up applied last, or null before any. */
    public static Initializer getApplied() {
        return sApplied;
    }

    public static class Initializer {
        public AdConfig adConfig;
        public IntentCreator intentCreator;
        public String appName;
        public int iconRes;
        public boolean debug;
        public AdCreator transparentAdCreator;
        public AdCreator adCreator;

        public void setAdConfig(AdConfig adConfig) {
            this.adConfig = adConfig;
        }

        public void setIntentCreator(IntentCreator intentCreator) {
            this.intentCreator = intentCreator;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setTransparentAdCreator(AdCreator creator) {
            transparentAdCreator = creator;
        }

        public void setAdCreator(AdCreator creator) {
            adCreator = creator;
        }

        public void apply() {
            sApplied = this;
        }
    }
}
