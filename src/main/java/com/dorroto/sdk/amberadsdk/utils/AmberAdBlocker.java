package com.dorroto.sdk.amberadsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;

public class AmberAdBlocker {

    /** Whether the user paid for ad blocking: one of the ad-blocker packages is installed. */
    public static boolean hasPayForBlockerAd(Context context) {
        for (String pkg : AmberAdSdk.getInstance().getAdBlockerPkgNameList()) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
