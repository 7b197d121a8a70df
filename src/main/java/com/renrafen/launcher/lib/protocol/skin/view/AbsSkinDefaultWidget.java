package com.renrafen.launcher.lib.protocol.skin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A skin's home-screen widget. The host (the home screen) creates it with its own context and the
 * skin's, and calls the lifecycle hooks: onCreate once, then onStart/onResume/onPause/onStop while
 * it is seen, and onDestroy last. The widget's layout comes from the skin's context.
 */
@SuppressLint("ViewConstructor")
public abstract class AbsSkinDefaultWidget extends FrameLayout {

    private final Context mSelfContext;

    public AbsSkinDefaultWidget(Context baseContext, Context selfContext) {
        super(baseContext);
        mSelfContext = selfContext;
    }

    public Context getSelfContext() {
        return mSelfContext;
    }

    public void setContentView(int layoutId) {
        LayoutInflater.from(mSelfContext).inflate(layoutId, this, true);
    }

    public abstract void onCreate(int width, int height, int scaleWidth, int scaleHeight);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onLatticeChange(int spanX, int spanY, int spanHRemainder, int spanVRemainder, int spanHSize, int spanVSize);
}
