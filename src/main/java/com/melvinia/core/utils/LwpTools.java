/*
 * Opens a system screen for picking a live wallpaper, preferring a preview of the given wallpaper
 * component and falling back to more general pickers. If none of them can be launched, it shows a
 * toast in Chinese or English, depending on the locale, and returns false.
 */
package com.melvinia.core.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

public class LwpTools{
	
	/**
	 * The same resolution check as Common.isIntentAvailable.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {

        if (context == null || intent == null) {
            return false;
        }

        final PackageManager mgr = context.getPackageManager();
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }
	
	public static boolean setMyWallpaper(Activity activity, String packageName, String className) {
		
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		
		Intent intent = new Intent();
		int currentapiVersion = Build.VERSION.SDK_INT;
		// On API 16 and above, ACTION_CHANGE_LIVE_WALLPAPER is tried first; older releases go
		// straight to the generic chooser.
		if (currentapiVersion > 15) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// With a null className no component extra is set, so the screen opens without a
			// preselected wallpaper.
			if (className != null) {
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, className));
			}
			
			// The fallback order is: change screen with the component, then the change screen
			// without it, then the generic chooser.
			if (!isIntentAvailable(activity, intent)) {
				intent = new Intent();
				intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				if (!isIntentAvailable(activity, intent)) {
					intent = new Intent();
					intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				}
			}
		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}

		if(isIntentAvailable(activity, intent)) {
			// Request code 1; the result reaches the activity's onActivityResult.
			activity.startActivityForResult(intent, 1);
			return true;
		}
		
		String text;
        Locale defaultLocale = Locale.getDefault();
        // Locale.equals compares the whole locale, so only zh_CN and zh_TW match; zh_HK or plain
        // zh gets the English text.
        if (Locale.SIMPLIFIED_CHINESE.equals(defaultLocale)
                || Locale.PRC.equals(defaultLocale)
                || Locale.TRADITIONAL_CHINESE.equals(defaultLocale)
                || Locale.TAIWAN.equals(defaultLocale)) {
            // Says the phone seems unable to set the wallpaper from the app and points to system
            // settings.
            text = "你的手机貌似不支持程序设置壁纸,去系统设置壁纸";
        } else {
            text = "Sorry! Your Phone looks "
                    + "like NOT support Live Wallpaper from The App.";
        }

		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
		return false;
	}
}
