package com.melvinia.core;

import android.content.Context;
import android.os.Handler;

import com.melvinia.core.utils.ConfigUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the native 3D wallpaper engine's renderer wrapper: there is no engine here. It
 * follows the surface's lifecycle and, as the engine does, builds its scene from the scene
 * setting in the app's assets (ConfigUtils.SCENE_CONFIG); nothing is rendered.
 */
public class JellyFishNativeWrapper {

    /** Where a scene comes from: its archive's type ("Zip" or "FileSystem") and name, and its file. */
    public static class SettingItem {
        public String mArchiveType;
        public String mArchiveName;
        public String mSceneFile;
    }

    private final Context context;
    /** The scene built by createScene, or null. */
    public SettingItem scene;
    public boolean resumed;

    public JellyFishNativeWrapper(Context context, Handler handler) {
        this.context = context;
    }

    public void onPause() {
        resumed = false;
    }

    public void onResume() {
        resumed = true;
    }

    public void onSurfaceChanged() {
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        onSurfaceChanged();
    }

    public void onSurfaceDestroyed() {
        scene = null;
    }

    public void createScene() {
        scene = ConfigUtils.getTopSettingFromAssets(context, ConfigUtils.SCENE_CONFIG);
    }
}
