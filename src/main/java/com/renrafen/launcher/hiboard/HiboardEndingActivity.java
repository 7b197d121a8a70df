/*
 * Shows a result screen after an action: an icon picked by the "mfrom" extra, the text from
 * "ResultText", a close button that fades in, and a native ad slid into a card once one exists.
 * The native ad can reach the screen by two paths: loadAdView in showResult takes one the pool
 * already holds, and the listener set in onCreate takes one that finishes loading after the
 * content is visible. Both paths end in attachAdView, whose mAdAttached flag stops a second
 * attach. On the first resume a loaded interstitial is shown, which delays the reveal by 600 ms.
 * onDestroy releases and resets the pool.
 */
package com.renrafen.launcher.hiboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.renrafen.launcher.lib.R;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

import app.core.launcher.ads.Ml5AdPool;
import app.ui.statusbar.StatusBarHelper;

public class HiboardEndingActivity extends Activity{



    public ImageView mResultIcon;
    public CardView mContainerCard;
    public TextView mResultText;
    public LinearLayout mNativeAdContainer;
    public Guideline mGuideLine;
    public String mFrom;
    public ImageView mCloseButton;
    public CharSequence mResultMessage;

    /**
     * Set only when the interstitial was shown on the first resume; showResult then delays its
     * reveal.
     */
    public Boolean mAdShowing = false;
    /**
     * True once mAdView has been fetched but not yet attached; attachAdView clears it.
     */
    public Boolean mAdReady = false;

    public View mAdView = null;
    public Boolean mAdAttached = false;
    /**
     * Set in showResult before loadAdView, so the load listener only attaches after the views are
     * bound and the content is showing.
     */
    public Boolean mContentVisible = false;
    /**
     * Later resumes, such as returning from the interstitial, must not show the ad or replay the
     * reveal.
     */
    public boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before the layout is set, so it checks mContentVisible; an ad
        // that loads earlier is picked up by loadAdView instead.
        Ml5AdPool.getInstance().setAdLoadListener(new Ml5AdPool.AdLoadListener() {
            @Override
            public void onLoad() {
                if(Ml5AdPool.getInstance().getNativeAd() != null) {
                    if(mContentVisible) {
                        mAdView = Ml5AdPool.getInstance().getNativeAd().getAdView(mContainerCard);
                        mAdReady = true;
                        attachAdView();
                    }
                }
            }
        });

        setContentView(R.layout.activity_hiboard_ending);
        StatusBarHelper.apply(this);
        bindViews();
        setupCloseButton();
        Intent launcherIntent = getIntent();

        // With no intent, the screen falls back to the "junk" icon and the text "Optimized".
        if (launcherIntent != null){
            mFrom = launcherIntent.getStringExtra("mfrom");
            mResultMessage = launcherIntent.getCharSequenceExtra("ResultText");
        } else {
            mFrom = "junk";
            mResultMessage = "Optimized";
        }

        mResultText.setText(mResultMessage);
        // A "mfrom" value matching none of these branches leaves the icon background unchanged.
        if (mFrom.equals("junk")){
            mResultIcon.setBackgroundResource(R.drawable.ic_clear_success);
        }
        if (mFrom.equals("boost")){
            mResultIcon.setBackgroundResource(R.drawable.ic_boost_success);
        }

        if (mFrom.equals("battery")){
            mResultIcon.setBackgroundResource(R.drawable.ic_battery_success);
        }

        if (mFrom.equals("cpu")){
            mResultIcon.setBackgroundResource(R.drawable.ic_cpu_success);
        }

        if (mFrom.equals("virus")){
            mResultIcon.setBackgroundResource(R.drawable.ic_install_success);
        }
    }

    public final void setupCloseButton() {
        ImageView closeButton = mCloseButton;
        if (closeButton != null) {
            // Closing goes through onBackPressed, so it behaves exactly like the back key.
            closeButton.setOnClickListener(v -> {
                onBackPressed();
            });
        }
    }

    public final void bindViews(){
        mResultIcon = findViewById(R.id.hiboard_result_view_ic);
        mContainerCard = findViewById(R.id.ll_native_ad_container_cardview);
        mResultText = findViewById(R.id.text_hiboard_result);
        mNativeAdContainer = findViewById(R.id.ll_native_ad_container);
        mGuideLine = findViewById(R.id.guide_line);
        mCloseButton = findViewById(R.id.img_hiboard_result_close);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ml5AdPool.getInstance().release();
        Ml5AdPool.getInstance().reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(firstResume) {
            firstResume = false;
            AmberInterstitialAd interstitialAd = Ml5AdPool.getInstance().getInterstitialAd();
            if (interstitialAd != null && interstitialAd.isAdLoad()) {
                interstitialAd.showAd();
                mAdShowing = true;
            }
            showResult();
        }
    }

    public final void showResult(){
        // Alpha is zeroed before the view is made visible, so the later animation to 0.8 fades it
        // in instead of making it pop.
        mCloseButton.setAlpha(0f);
        mCloseButton.setVisibility(View.VISIBLE);
        mContentVisible = true;
        loadAdView();
        if(mAdShowing) {
            // Waits 600 ms while the interstitial covers the screen; the close button then reaches
            // 0.8 alpha 1.5 s after that (500 ms delay plus 1000 ms fade).
            new Handler().postDelayed(()->{
                mCloseButton.animate().alpha(.8f).setStartDelay(500).setDuration(1000).start();
                mResultIcon.setVisibility(View.VISIBLE);
                fadeInAction.run();
                // If loadAdView found no ad, mAdReady stays false and the listener attaches the ad
                // when it loads.
                if(mAdReady) {
                    attachAdView();
                }
            }, 600);
        } else {
            mCloseButton.animate().alpha(.8f).setStartDelay(500).setDuration(1000).start();
            mResultIcon.setVisibility(View.VISIBLE);
            fadeInAction.run();
            if(mAdReady) {
                attachAdView();
            }
        }
    }

    public final void loadAdView() {
        if(Ml5AdPool.getInstance().getNativeAd() != null) {
            mAdView = Ml5AdPool.getInstance().getNativeAd().getAdView(mContainerCard);
            mAdReady = true;
        }
    }

    /**
     * Fades the result text linearly from alpha 0 to 1 over 300 ms; its end listener adds no extra
     * behaviour.
     */
    public Runnable fadeInAction = new Runnable() {
        @Override
        public void run() {
            ValueAnimator fadeTextAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
            fadeTextAnimator.setInterpolator(new LinearInterpolator());
            fadeTextAnimator.addUpdateListener(animation -> {
                mResultText.setAlpha((float) animation.getAnimatedValue());
            });
            fadeTextAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                }
            });
            fadeTextAnimator.start();
        }
    };

    /**
     * Can be reached from both the load listener and showResult; the flag check lets only the
     * first call attach, and synchronized keeps that check and the flag update together.
     */
    public final synchronized void attachAdView() {
        if(!mAdAttached && mAdReady && mAdView != null) {
            // A view that still has a parent cannot be added to another ViewGroup, so it is
            // detached first.
            if(mAdView.getParent() != null) {
                ((ViewGroup)mAdView.getParent()).removeView(mAdView);
            }
            mContainerCard.addView(mAdView);
            mAdAttached = true;
            mAdReady = false;
            // Moves the guideline from the bottom to the middle to make room for the ad
            ValueAnimator guideAnmimator = ValueAnimator.ofFloat(1f, 0.5f).setDuration(200*5/2);
            // The animation lasts 200*5/2 = 500 ms; each frame writes the new guidePercent and
            // reassigns the params so the layout is redone, e.g. halfway through the guideline
            // sits at 0.75.
            guideAnmimator.addUpdateListener(animation -> {
                float guidePercent = (float)animation.getAnimatedValue();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mGuideLine.getLayoutParams();
                params.guidePercent = guidePercent;
                mGuideLine.setLayoutParams(params);
            });
            guideAnmimator.start();

            mNativeAdContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void launch(Context context, String from, CharSequence resultText){
        Intent intent = new Intent(context, HiboardEndingActivity.class);
        intent.putExtra("mfrom", from);
        intent.putExtra("ResultText", resultText);
        context.startActivity(intent);
    }
}
