/*
 * A WebView subclass whose only addition is its context-only constructor.
 */
package com.dorroto.sdk.amberadsdk.view;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);
    }
}
