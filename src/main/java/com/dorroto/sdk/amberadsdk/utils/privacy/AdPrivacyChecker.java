package com.dorroto.sdk.amberadsdk.utils.privacy;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager;

public class AdPrivacyChecker {

    /** Whether the user agreed to data collection for personalised ads; no until they have. */
    public static boolean isAgreeAuthorizeDataCollection(Context context) {
        return AdPreferenceManager.getSP(context).getBoolean("agree_authorize_data_collection", false);
    }
}
