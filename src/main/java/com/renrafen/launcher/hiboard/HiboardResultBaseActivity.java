/*
 * Hosts a result card whose launch data comes from the "key_launch" intent extra: onCreate reads
 * it, then hands it to HiboardResultHelper to initialise, show or finish the card. The ad helpers
 * wrap AdManager, and closing a shown ad finishes the card. isFullscreenAd and isAdSuppressed both
 * return false here and are public, so they can be overridden. isAdSuppressed decides whether the
 * function counter is incremented, whether a guide is shown on finish, and whether the launcher is
 * told about a resume.
 */
package com.renrafen.launcher.hiboard;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrafen.launcher.Launcher;

import app.core.launcher.ads.manager.AdManager;
import app.core.launcher.analytics.Analytics;
import app.core.launcher.function.FunctionCounter;
import app.core.launcher.prefs.AdClickStore;
import lib.core.common.ad.HiboardResultHelper;
import lib.core.common.guide.GuideHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HiboardResultBaseActivity extends AppCompatActivity {

    /**
     * Field initialisers run in the constructor, so this holds the activity itself, which is
     * passed to AdManager and the preference stores.
     */
    public Context context = this;
    public HiboardLauncher hiboardLauncher;

    public void showHiboardCard() {
        HiboardResultHelper.showCard(this, hiboardLauncher);
    }

    public void finishHiboardCard() {
        HiboardResultHelper.finishCard(this, hiboardLauncher);
    }

    public void initHiboardCard() {
        HiboardResultHelper.initCard(this, hiboardLauncher);
    }

    public void showAd(String placementId, String positionType) {
        AdManager.getInstance().showAd(context, new AdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad is what finishes the card, so the card stays up for the whole
                // time the ad is shown.
                finishHiboardCard();
            }
        }, placementId, positionType, isFullscreenAd());
    }

    public void loadAd(String placementId, String positionType) {
        AdManager.getInstance().loadAd(context, placementId, positionType, isFullscreenAd());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so it also runs on the error path in onCreate when no launch
        // data arrived.
        if(!isAdSuppressed() &&
                AdClickStore.isSet(context, "AFTER_HIBOARD_MODEL")){
            Launcher launcher = Launcher.getInstance();
            // The guide is shown only when a Launcher instance exists.
            if(launcher != null){
                GuideHelper.show(launcher, "guide");
            } else {
                new HashMap<>().put("from", "hiboard");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hiboardLauncher = getIntent().getParcelableExtra("key_launch");
        // Returning here keeps initHiboardCard from running with a null hiboardLauncher.
        if (this.hiboardLauncher == null) {
            Analytics.sendEvent("exp_hiboard_launcher_error", false);
            finish();
            return;
        }
        if (!isAdSuppressed()){
            FunctionCounter.FUNCTION_HIBOARD_MODEL.increment(context);
        }
        initHiboardCard();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isAdSuppressed()) {
            Launcher.notifyActivityResumed();
        }
    }

    public HiboardLauncher getHiboardLauncher() {
        return hiboardLauncher;
    }

    public boolean isAdDisabled(){
        // Needs hiboardLauncher to be set. It returns false only when the source is one of the
        // listed values: "hiboard_click" gives false, and any other value, including null, gives
        // true.
        String from = getHiboardLauncher().getFrom();
        List<String> adSources = Arrays.asList(
                "hiboard_click", "one_key_boost_click", "s_noti_click", "notify_dialog", "notify_notification");
        boolean value = !adSources.contains(from);
        return value;
    }

    public boolean isFullscreenAd() {
        return false;
    }

    public boolean isAdSuppressed() {
        return false;
    }
}
