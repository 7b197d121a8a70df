package com.renrafen.launcher.skin.impl;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * A skin that comes as an APK file.
 */
public class InnerApkSkin {

    /** The package name the APK's manifest gives, or null when the file is no APK. */
    public static String getApkPkgName(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }
}
