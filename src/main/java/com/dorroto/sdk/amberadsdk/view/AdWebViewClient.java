/*
 * A WebViewClient that overrides nothing, so every callback keeps the default behaviour.
 */
package com.dorroto.sdk.amberadsdk.view;

import android.webkit.WebViewClient;

public class AdWebViewClient extends WebViewClient {
}
