package com.melvinia.core.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melvinia.core.JellyFishNativeWrapper;

/**
 * Stand-in for the native 3D wallpaper engine's GL view: a plain SurfaceView with no GL that hands
 * its surface's lifecycle and its own resume and pause to the engine's renderer wrapper.
 */
public class E3dGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private JellyFishNativeWrapper mWrapper;

    public E3dGLSurfaceView(Context context) {
        this(context, null);
    }

    public E3dGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setRendererWrapper(JellyFishNativeWrapper wrapper) {
        mWrapper = wrapper;
    }

    public JellyFishNativeWrapper getRendererWrapper() {
        return mWrapper;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mWrapper.onSurfaceCreated(null, null);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mWrapper.onSurfaceChanged(null, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mWrapper.onSurfaceDestroyed();
    }

    public void onResume() {
        mWrapper.onResume();
    }

    public void onPause() {
        mWrapper.onPause();
    }
}
