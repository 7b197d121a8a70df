/*
 * Installs an InnerCodeE3dWrapper as its renderer wrapper in both constructors, with a Handler
 * bound to the constructing thread, and resumes rendering as soon as its surface is created. The
 * Handler needs a Looper on that thread, which the skin prepares before building this view.
 */
package com.renrafen.launcher.skin.newyear2018;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.melvinia.core.wallpaper.E3dGLSurfaceView;

public class InnerCodeE3dGlSurface extends E3dGLSurfaceView{
    public InnerCodeE3dGlSurface(Context context) {
        super(context);
        setRendererWrapper(new InnerCodeE3dWrapper(context, new Handler()));
    }

    public InnerCodeE3dGlSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRendererWrapper(new InnerCodeE3dWrapper(context, new Handler()));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Resuming runs only after the base class has handled the new surface.
        onResume();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
    }
}
