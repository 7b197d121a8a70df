package android.app.wallpaper;

/**
 * Host stand-in: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its
 * members, and the SDK 35 runtime that runs here does not hold it. Nothing here uses it.
 */
public final class WallpaperDescription {
}
