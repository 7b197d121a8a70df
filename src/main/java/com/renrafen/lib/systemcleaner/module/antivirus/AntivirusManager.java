/*
 * Saves the three parts of the latest antivirus scan result (risky package names, scan time,
 * scanned count) in one private preferences file, through a single shared instance.
 */
package com.renrafen.lib.systemcleaner.module.antivirus;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/** Keeps the last antivirus scan's result in preferences; a null part is cleared. */
public class AntivirusManager {
    private static AntivirusManager instance;

    public static synchronized AntivirusManager getInstance(Context context) {
        if (instance == null) instance = new AntivirusManager();
        return instance;
    }

    /**
     * Every call writes all three keys, so a null part erases what was stored for it rather than
     * keeping it. All three changes go through one editor and are applied together.
     */
    public void updateScanResult(Context context, Set<String> riskyPackages, Long scanTime, Integer scannedCount) {
        SharedPreferences.Editor editor = context.getSharedPreferences("systemcleaner_antivirus", Context.MODE_PRIVATE).edit();
        if (riskyPackages == null) {
            editor.remove("risky_packages");
        } else {
            editor.putStringSet("risky_packages", riskyPackages);
        }
        if (scanTime == null) {
            editor.remove("scan_time");
        } else {
            editor.putLong("scan_time", scanTime);
        }
        if (scannedCount == null) {
            editor.remove("scanned_count");
        } else {
            editor.putInt("scanned_count", scannedCount);
        }
        editor.apply();
    }
}
