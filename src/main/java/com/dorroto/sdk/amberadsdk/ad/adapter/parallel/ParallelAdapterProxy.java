package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.BiddingAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.DefaultAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.IAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.SpecialBiddingAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.manager.IParallelAdapter;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads several controllers at once and lets a matcher pick the ad: the matcher ranks each loaded
 * ad, the best one is held (a worse one is destroyed), and it goes to the listener once the matcher
 * says nothing better can come. After loadMaxTime, or on returnAdImmediately, the best ad held, or
 * else the next one to load, goes at once. When every controller has failed the listener gets
 * "All_Failures".
 */
public class ParallelAdapterProxy implements IParallelAdapter<IAdController, IAd> {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final List<IAdController> mControllers;
    private final int mParallelCount;
    private final String mAmberPlacementId;
    private final IAdListener<IAd> mListener;
    private final Set<IAdController> mFailed = new HashSet<>();
    private final Runnable mTimeout = this::returnAdImmediately;
    private IAdMatcher mMatcher = new DefaultAdMatcher();
    private boolean mSelfLoading;
    private int mStarted;
    private int mFinished;
    private IAd mBestAd;
    private IAdController mBestController;
    private boolean mReturned;
    private boolean mDesiredAdReturn;
    private boolean mReturnImmediately;

    /**
     * @param parallelCount how many controllers loadAd keeps loading at once
     */
    @SuppressWarnings("unchecked")
    public ParallelAdapterProxy(Context context, List<IAdController> controllers, int parallelCount, int adTypeId,
                                String amberAppId, String amberPlacementId, int bannerSize, long loadMaxTime,
                                IAdListener<?> listener) {
        mControllers = controllers;
        mParallelCount = parallelCount;
        mAmberPlacementId = amberPlacementId;
        mListener = (IAdListener<IAd>) listener;
        if (loadMaxTime > 0) {
            sHandler.postDelayed(mTimeout, loadMaxTime);
        }
    }

    /** Ranks by bid and eCPM instead of by step. */
    public void setBiddingAdMatcher() {
        mMatcher = new BiddingAdMatcher(mControllers);
    }

    /** Ranks by step, waiting only for the special bidders. */
    public void setSpecialBiddingAdMatcher() {
        mMatcher = new SpecialBiddingAdMatcher(mControllers);
    }

    /** Starts the first controllers, and a next one whenever one finishes. */
    public void loadAd() {
        mSelfLoading = true;
        loadMore();
    }

    private void loadMore() {
        while (mSelfLoading && !mReturned && mStarted < mControllers.size()
                && mStarted - mFinished < mParallelCount) {
            mControllers.get(mStarted++).loadAd();
        }
    }

    @Override
    public void onAdLoadSuccess(IAdController controller, IAd ad) {
        if (mReturned) {
            destroy(ad);
            return;
        }
        mFinished++;
        mMatcher.notifyAdLoadSuccess(controller);
        if (mMatcher.isHighPriority()) {
            destroy(mBestAd);
            mBestAd = ad;
            mBestController = controller;
        } else {
            destroy(ad);
        }
        if (mReturnImmediately || mMatcher.match()) {
            returnAd();
        } else {
            loadMore();
        }
    }

    @Override
    public void onAdLoadFailure(IAdController controller, AdError<?> error) {
        if (mReturned) {
            return;
        }
        mFinished++;
        mFailed.add(controller);
        mMatcher.notifyAdLoadFailure(controller);
        if (mFailed.size() == mControllers.size()) {
            mReturned = true;
            sHandler.removeCallbacks(mTimeout);
            AmberAdLog.w(mAmberPlacementId + " all failed, last: " + error);
            mListener.onAdLoadFailure(AdError.create(controller, "All_Failures"));
            mMatcher.notifyAdLoadComplete(null);
        } else if (mBestAd != null && mMatcher.match()) {
            returnAd();
        } else {
            loadMore();
        }
    }

    private void returnAd() {
        mReturned = true;
        mDesiredAdReturn = true;
        sHandler.removeCallbacks(mTimeout);
        mListener.onAdLoadSuccess(mBestAd);
        mMatcher.notifyAdLoadComplete(mBestController);
    }

    @Override
    public void returnAdImmediately() {
        if (!mReturned) {
            mReturnImmediately = true;
            if (mBestAd != null) {
                returnAd();
            }
        }
    }

    @Override
    public boolean isDesiredAdReturn() {
        return mDesiredAdReturn;
    }

    private static void destroy(IAd ad) {
        if (ad instanceof AbstractAd) {
            ((AbstractAd) ad).destroyAd();
        }
    }
}
