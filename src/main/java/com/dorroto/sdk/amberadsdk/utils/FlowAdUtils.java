/*
 * Hands an ad click to whatever app handles its link.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class FlowAdUtils {

    /** Opens the ad's link; a store link carries the campaign as its referrer. */
    public static void handleClickIntent(Context context, String url, String referrerCampaign) {
        Uri uri = Uri.parse(url);
        if ("market".equals(uri.getScheme()) && !TextUtils.isEmpty(referrerCampaign)) {
            uri = uri.buildUpon().appendQueryParameter("referrer", referrerCampaign).build();
        }
        try {
            // NEW_TASK is added because context need not be an activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            AmberAdLog.w("No activity for " + url);
        }
    }
}
