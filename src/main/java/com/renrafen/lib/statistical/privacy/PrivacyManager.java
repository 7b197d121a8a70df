package com.renrafen.lib.statistical.privacy;

import android.content.Context;

/**
 * What the app tells the user about its privacy: the level of data use, the icon and name it
 * shows, and the policy's version and addresses.
 */
public class PrivacyManager {

    private static final PrivacyManager sInstance = new PrivacyManager();
    public int privacyLevel;
    public int iconRes;
    public int nameRes;
    public int privacyVersion;
    public String privacyUrl;
    public String termsOfUse;

    public static PrivacyManager getInstance() {
        return sInstance;
    }

    public PrivacyManager setPrivacyLevel(Context context, int level) {
        privacyLevel = level;
        return this;
    }

    public PrivacyManager setIconRes(int res) {
        iconRes = res;
        return this;
    }

    public PrivacyManager setNameRes(int res) {
        nameRes = res;
        return this;
    }

    public PrivacyManager setPrivacyVersion(int version) {
        privacyVersion = version;
        return this;
    }

    public PrivacyManager setPrivacyUrl(String url) {
        privacyUrl = url;
        return this;
    }

    public PrivacyManager setTermsOfUse(String url) {
        termsOfUse = url;
        return this;
    }
}
