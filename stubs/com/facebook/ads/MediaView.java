package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** Facebook Audience Network stand-in: a native ad's image, a plain grey area. */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }
}
