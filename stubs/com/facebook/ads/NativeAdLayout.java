package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Facebook Audience Network stand-in: the frame of a native ad's view. */
public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }
}
