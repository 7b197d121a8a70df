package com.mopub.nativeads;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

/** MoPub stand-in: fills a native ad's views. */
public class NativeRendererHelper {

    public static void addTextView(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Puts each text extra into the view that the binder's extras give for its key. */
    public static void updateExtras(View mainView, Map<String, Integer> viewIds, Map<String, Object> extras) {
        if (mainView == null || viewIds == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : viewIds.entrySet()) {
            View view = mainView.findViewById(entry.getValue());
            Object value = extras.get(entry.getKey());
            if (view instanceof TextView && value instanceof String) {
                ((TextView) view).setText((String) value);
            }
        }
    }
}
