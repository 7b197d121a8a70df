/*
 * Package-manager helpers and shared string keys: one checks whether an intent resolves to an
 * activity, two read this app's own version code and name, and one reads a channel string from
 * application meta-data. Each lookup catches NameNotFoundException and returns a default instead.
 */
package com.melvinia.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

public class Common {
	public static final String VERSION_NAME = "version_name";
	public static final String VERSION_CODE = "version_code";
	public static final String PUBLISHED_CHANNEL = "published_channel";
	public static final String LANGUAGE = "language";
	
	public static final String DOWNLOAD_FOLDER_NAME = "com.xiangwen";
	
	public static final String SUFFIX_TIME_INTERVAL = "_interval";
	
    public static final String OBJ_NAME = "objname";
	public static final String METHOD_NAME = "tracuseropdynamicresource";
	public static final String OP_PACAKAGE = "op_package";
	public static final String FROM_PACKAGE = "from_package";
	public static final String EVENT = "event";
	
    public static boolean isIntentAvailable(Context context, Intent intent) {

        // A null context or intent yields false without touching the package manager.
        if (context == null || intent == null) {
            return false;
        }

        final PackageManager mgr = context.getPackageManager();
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        // True only if at least one activity matches under MATCH_DEFAULT_ONLY, that is, one that
        // declares the default category.
        return list != null && list.size() > 0;
    }

    
    
    public static int getVersionCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		// Returned unchanged if the package lookup fails.
		int versionCode = 1;   
		 
		try {
			PackageInfo info= packageManager.getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
    
    public static String getVersionName(Context context) {
  		StringBuffer versionName = new StringBuffer();
  		PackageManager packageManager = context.getPackageManager();
  		String packageName = context.getPackageName();

  		try {
  			PackageInfo info= packageManager.getPackageInfo(packageName, 0);
			// StringBuffer.append turns a null versionName into the text "null"; a failed lookup
			// leaves the buffer empty, giving "".
			versionName.append(info.versionName);
  		} catch (NameNotFoundException e) {
  			e.printStackTrace();
  		}
  		return versionName.toString();
  	}

    
    public static String getMetaOfApplication(Context context) {
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Missing application info or meta-data gives ""; a bundle without the channel key gives
		// "null", because String.valueOf turns a null String into that text.
		if (ai != null && ai.metaData != null) {
			return String.valueOf(ai.metaData.getString("UMENG_CHANNEL"));
		}
		return "";
	}
}
