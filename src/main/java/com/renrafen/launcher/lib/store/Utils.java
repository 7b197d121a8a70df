package com.renrafen.launcher.lib.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The wallpapers saved on this device: PNG files in the app's folder "wallpaper".
 */
public class Utils {

    public static File getWallpaperDir(Context context) {
        File dir = new File(context.getFilesDir(), "wallpaper");
        dir.mkdirs();
        return dir;
    }

    /** Saves the picture under the package's name (the time, without one); its path, or null on failure. */
    public static String saveWallpaperToFile(Context context, Bitmap bitmap, String pkgName) {
        String name = TextUtils.isEmpty(pkgName) ? String.valueOf(System.currentTimeMillis()) : pkgName;
        File file = new File(getWallpaperDir(context), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteWallpaperFromFile(String path) {
        return path != null && new File(path).delete();
    }
}
