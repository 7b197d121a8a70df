package com.dorroto.sdk.amberadsdk.natived.helper;

/**
 * Describes the layout a native ad is drawn into.
 */
public class AmberViewBinder {
}
