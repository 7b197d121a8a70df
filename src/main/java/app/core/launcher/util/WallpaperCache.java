/*
 * Sets a bitmap as the device's wallpaper through WallpaperManager.
 */
package app.core.launcher.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;

/**
 * Puts a picture on the device as its wallpaper.
 */
public class WallpaperCache {

    public static void applyWallpaper(Context context, Bitmap bitmap) {
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (IOException e) {
            // A failed set is only logged, so the caller gets no sign that the wallpaper stayed
            // unchanged.
            Log.w("WallpaperCache", "the wallpaper was not set", e);
        }
    }
}
