package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

/** Facebook Audience Network stand-in: a native ad with a main media view. */
public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Both overloads leave the MediaViews blank; Audience Network fills them.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView) {
        register(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickables) {
        register(view, clickables);
    }
}
