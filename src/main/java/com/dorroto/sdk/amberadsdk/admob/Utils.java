/*
 * Helpers shared by the AdMob ad classes. They size an anchored adaptive banner to the screen
 * width, build ad requests that follow the user's data-collection consent, and report paid-ad
 * revenue. sendUserAdValue first hands the value to the upload manager, then logs a lib_ad_paid
 * analytics event tagged with the ad's identifiers.
 */
package com.dorroto.sdk.amberadsdk.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.renrafen.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.admob.value.AdMobAdValueUploadManager;
import com.dorroto.sdk.amberadsdk.admob.value.AdMobAnalyticsEvent;
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsUtils;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;

import java.util.HashMap;

public class Utils {

    public static AdSize getAdaptiveAdSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        } else {
            // Without a window manager, the resources' display metrics are used instead.
            outMetrics = context.getResources().getDisplayMetrics();
        }

        float density = outMetrics.density;
        // Pixels are turned into dp because the adaptive size call takes a width in dp. A
        // 1080-pixel screen at density 3.0 gives 360, and the cast truncates any fraction.
        int adWidth = (int) (outMetrics.widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * A request for non-personalised ads ("npa" = "1") unless the user agreed to data collection.
     */
    public static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Consent is read each time a request is built, so a change in consent applies from the
        // next request.
        if (!AdPrivacyChecker.isAgreeAuthorizeDataCollection(AbstractAd.getAppContext())) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public static void sendUserAdValue(AbstractAd ad, AdValue adValue) {
        // A null value is ignored, so neither the upload nor the analytics event happens.
        if (adValue == null) {
            return;
        }
        AdMobAdValueUploadManager.getInstance().sendUserACAdValue(adValue);

        GlobalConfig config = GlobalConfig.getInstance();
        HashMap<String, String> map = AdAnalyticsUtils.getDefaultHashMap(config.getGlobalContext());
        map.put("ad_style", ad.getAdTypeName());
        map.put("ad_platform", String.valueOf(ad.getAdPlatformId()));
        map.put("ad_amber_app_id", ad.getAmberAppId());
        map.put("ad_unit_id", ad.getAmberPlacementId());//点位ID
        map.put("ad_placement_id", ad.getSdkPlacementId());
        map.put("ad_event_time", String.valueOf(System.currentTimeMillis()));
        map.put("ad_step", String.valueOf(ad.getAdStep()));
        map.put("ad_load_method", String.valueOf(ad.getAdLoadMethod()));

        // The value is passed in micros as AdMob reports it, together with its currency code and
        // precision type.
        AdMobAnalyticsEvent.onValueEvent("lib_ad_paid", adValue.getValueMicros(), adValue.getCurrencyCode()
                , map, adValue.getPrecisionType(), true);
    }
}
