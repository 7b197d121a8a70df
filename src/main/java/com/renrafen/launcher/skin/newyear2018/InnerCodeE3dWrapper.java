/*
 * Forwards every lifecycle callback to JellyFishNativeWrapper unchanged and adds two steps. It
 * builds the scene once the GL surface exists, and it drops its Context reference when the surface
 * is destroyed.
 */
package com.renrafen.launcher.skin.newyear2018;

import android.content.Context;
import android.os.Handler;

import com.melvinia.core.JellyFishNativeWrapper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class InnerCodeE3dWrapper extends JellyFishNativeWrapper {

    public Context mContext;
    public InnerCodeE3dWrapper(Context context, Handler handler) {
        super(context, handler);
        mContext = context;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSurfaceChanged() {
        super.onSurfaceChanged();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        // Called after the base setup so that the scene is created on an initialized GL surface.
        createScene();
    }

    @Override
    public void onSurfaceDestroyed() {
        super.onSurfaceDestroyed();
        // After destruction mContext is null, so any later use of it from this object gets null.
        mContext = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
    }
}
