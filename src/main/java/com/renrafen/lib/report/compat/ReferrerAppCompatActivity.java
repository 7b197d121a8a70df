/*
 * Keeps the referrer Uri that arrived in the launching Intent under the "_lib_referrer_key" extra
 * and writes it back under that key into each Intent this Activity starts, so the value travels
 * down a chain of screens. onCreate and onNewIntent refresh mReferrerUri from the current Intent.
 * Each start method override stamps the Intent or Intent array before calling the superclass, so
 * the extra is already present when the launch happens. isAdDisabled compares the stored Uri's
 * text with one fixed referrer string.
 */
package com.renrafen.lib.report.compat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base Activity that passes the Referrer Uri it was started with on to every Activity it starts.
 * Specification:
 * <p>
 * 1. Any Activity that needs the Referrer Uri inherits this base class
 * 2. Override all the startActivityxxx method to make sure the new Activity can get the Referrer Uri
 */
public class ReferrerAppCompatActivity extends AppCompatActivity {

    /**
     * Referrer read from the current Intent. It is null when the launching Intent had no such
     * extra, and then null is what addReferrer writes into started Intents.
     */
    public Uri mReferrerUri;

    /**
     * A null array is ignored. Each element goes through addReferrer, which itself skips null
     * entries.
     */
    public final void addReferrerToIntents(Intent[] intents) {
        if (intents != null) {
            for (Intent intent : intents) {
                addReferrer(intent);
            }
        }
    }

    /**
     * Uses the same key that onCreate and onNewIntent read, which is what lets the next Activity
     * in the chain pick the value up again.
     */
    public final void addReferrer(Intent intent) {
        if (intent != null) {
            intent.putExtra("_lib_referrer_key", mReferrerUri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReferrerUri = getIntent().getParcelableExtra("_lib_referrer_key");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before the read below; otherwise getIntent would still return the
        // earlier Intent and the old referrer would be kept.
        setIntent(intent);
        mReferrerUri = getIntent().getParcelableExtra("_lib_referrer_key");
    }

    @Override
    public void startActivities(Intent[] intents) {
        addReferrerToIntents(intents);
        super.startActivities(intents);
    }

    @Override
    public void startActivity(Intent intent) {
        addReferrer(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        addReferrer(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        addReferrer(intent);
        super.startActivityFromChild(child, intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent,
                                          int requestCode) {
        addReferrer(intent);
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        addReferrer(intent);
        return super.startActivityIfNeeded(intent, requestCode);
    }

    @Override
    public boolean startNextMatchingActivity(Intent intent) {
        addReferrer(intent);
        return super.startNextMatchingActivity(intent);
    }

    /**
     * @return 来源为简报页面（from_brief_report）的时候，表示不能展示广告
     */
    public boolean isAdDisabled() {
        // A null referrer is compared as an empty string, so it gives false. Only an exact match
        // of the full Uri text returns true, so the same string with an extra query parameter
        // gives false.
        return "AmberLauncher://from_brief_report".equals(mReferrerUri != null ? mReferrerUri.toString() : "");
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        addReferrerToIntents(intents);
        super.startActivities(intents, options);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        addReferrer(intent);
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        addReferrer(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivityFromChild(android.app.Activity child, Intent intent, int requestCode, Bundle options) {
        addReferrer(intent);
        super.startActivityFromChild(child, intent, requestCode, options);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        addReferrer(intent);
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    /**
     * Overloads taking the platform android.app.Fragment are covered as well as the androidx
     * Fragment ones, so starts routed through either fragment type carry the referrer.
     */
    @Override
    public void startActivityFromFragment(android.app.Fragment fragment, Intent intent, int requestCode) {
        addReferrer(intent);
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(android.app.Fragment fragment, Intent intent, int requestCode, Bundle options) {
        addReferrer(intent);
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        addReferrer(intent);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public boolean startNextMatchingActivity(Intent intent, Bundle options) {
        addReferrer(intent);
        return super.startNextMatchingActivity(intent, options);
    }
}
