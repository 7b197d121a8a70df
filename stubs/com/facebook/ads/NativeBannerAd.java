package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

/** Facebook Audience Network stand-in: a native banner, with an icon and no main media. */
public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView iconView) {
        register(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickables) {
        register(view, clickables);
    }
}
