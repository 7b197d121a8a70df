package com.renrafen.launcher.skin;

import android.content.Context;

/**
 * The launcher's skins. Only what the store's screens ask is here: whether the skin in use brings
 * its own live wallpaper.
 */
public class SkinLoader {

    private static SkinLoader sInstance;
    /** Set while a skin with a live wallpaper is in use. */
    public boolean liveWallPaperTheme;

    public static synchronized SkinLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SkinLoader();
        }
        return sInstance;
    }

    public boolean isLiveWallPaperTheme() {
        return liveWallPaperTheme;
    }
}
