package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Facebook Audience Network stand-in: a native ad's AdChoices mark, a plain dark grey square. */
public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }
}
