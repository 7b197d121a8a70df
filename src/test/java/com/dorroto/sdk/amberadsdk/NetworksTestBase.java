/*
 * Extends the SDK test base so that init registers seven networks instead of AdMob alone. The load
 * helper goes straight through a network's creator: it fills a config builder, asks the creator
 * registered for the platform id for a controller, and loads it. This skips BaseAdManger and the
 * placement lookup. Outcomes reach heard and loaded through the recording listener, and
 * tapAndClose works on the dialog a full-screen ad shows.
 */
package com.dorroto.sdk.amberadsdk;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.applovin.AppLovinAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.mopub.MoPubAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.mopub.MoPubUtils;
import com.dorroto.sdk.amberadsdk.pubnative.PubNativeAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.smaato.SmaatoAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.unity.UnityAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.unity.UnityUtils;

import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK with every network, registered as the app does; loads through a network's creator, and
 * taps and closes the full-screen placeholder.
 */
public abstract class NetworksTestBase extends AdSdkTestBase {

    @Override
    protected AmberAdSdk.InitialConfig.Builder platforms(AmberAdSdk.InitialConfig.Builder builder) {
        // These init flags live in singletons that outlast a test. Clearing them makes the init
        // below set MoPub and Unity up again, so each test sees their start and result.
        MoPubUtils.getInstance().hasInit = false;
        UnityUtils.getInstance().hasInit = false;
        return builder.addAdPlatform(new AdMobAdPlatformCreator())
                .addAdPlatform(new FacebookAdPlatformCreator())
                .addAdPlatform(new MoPubAdPlatformCreator())
                .addAdPlatform(new SmaatoAdPlatformCreator())
                .addAdPlatform(new PubNativeAdPlatformCreator())
                .addAdPlatform(new AppLovinAdPlatformCreator())
                .addAdPlatform(new UnityAdPlatformCreator());
    }

    /** The platform's controller for the config, loaded; null when the creator makes none. */
    protected IAdController load(int platform, Context context, BaseAdConfig.Builder<?, ?> config, String appId,
                                 String placementId) {
        // The platform and ids go straight onto the builder fields, so the controller uses them
        // without any placement config.
        config.adPlatformId = platform;
        config.sdkAppId = appId;
        config.sdkPlacementId = placementId;
        // A fresh recording listener: a success sets loaded, and every call lands in heard.
        config.listener = listener();
        IAdController controller = AmberAdSdk.getInstance().getAdPlatformCreators().get(platform)
                .createAdController(context, config.build());
        // A creator can return no controller; then nothing is loaded and null is returned.
        if (controller != null) {
            controller.loadAd();
            // Load callbacks posted to the main looper are delivered before this returns.
            idle();
        }
        return controller;
    }

    /** Taps the shown placeholder, then closes it. */
    protected void tapAndClose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Dismissing the dialog makes the ad report its close, and idle delivers that callback.
        dialog.dismiss();
        idle();
    }
}
