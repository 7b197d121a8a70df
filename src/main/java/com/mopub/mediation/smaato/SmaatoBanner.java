/*
 * Adapts a Smaato banner to the MoPub base-ad contract. load checks the ids in the ad data, builds
 * and configures a BannerView, picks its size from the requested width and height, and starts an
 * asynchronous fetch. The inner listener turns the received banner's status into a loaded or
 * failed report on the load listener. getAdView hands that same view to MoPub, and onInvalidate
 * detaches and destroys it.
 */
package com.mopub.mediation.smaato;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.mopub.common.LifecycleListener;
import com.mopub.common.util.Views;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

import ads.mediation.smaato.util.SmaatoAdapterHelper;

@Keep
public class SmaatoBanner extends BaseAd {

    public BannerAdListener mAdListener;
    public BannerView mBannerView;
    public String mAdUnitId;

    @Override
    public boolean checkAndInitializeSdk(Activity launcherActivity,
                                            AdData adData) throws Exception {
        // Returns false; no SDK initialization happens here, and load configures each view
        // directly.
        return false;
    }

    @Override
    public void load(Context context, AdData adData) throws Exception {
        if (SmaatoAdapterHelper.hasValidIds(adData)) {
            mAdUnitId = String.valueOf(SmaatoAdapterHelper.getAdSpaceId(adData));
            mBannerView = new BannerView(context);
            mAdListener = new BannerAdListener();
            mBannerView.addAdListener(mAdListener);
            mBannerView.getAdSettings().setPublisherId(SmaatoAdapterHelper.getPublisherId(adData));
            mBannerView.getAdSettings().setAdspaceId(SmaatoAdapterHelper.getAdSpaceId(adData));
            // With auto reload off, fetching rests on the explicit asyncLoadNewBanner call below.
            mBannerView.setAutoReloadEnabled(false);
            mBannerView.setLocationUpdateEnabled(true);
            AdDimension adDimension = calculateAdDimension(adData.getAdWidth(),
                    adData.getAdHeight());
            mBannerView.getAdSettings().setAdDimension(adDimension);
            mBannerView.asyncLoadNewBanner();
        } else {
            // Missing or invalid ids fail at once with a configuration error and no view is
            // created, so getAdView then returns null.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    public void onInvalidate() {
        Views.removeFromParent(mBannerView);
        // Both fields stay null when load failed validation, so each is checked before use.
        if (mBannerView != null) {
            if (mAdListener != null) {
                mBannerView.removeAdListener(mAdListener);
            }
            mBannerView.destroy();
        }
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public String getAdNetworkId() {
        return mAdUnitId == null ? "" : mAdUnitId;
    }

    @Override
    public View getAdView() {
        return mBannerView;
    }

    /**
     * Checks run in order: 300x250 or larger gives MEDIUMRECTANGLE, exactly 320x50 gives DEFAULT
     * (it cannot match the first test since 50 is below 250), and anything else, such as 728x90,
     * gives NOT_SET.
     */
    private AdDimension calculateAdDimension(int width, int height) {

        if (width >= 300 && height >= 250) {
            return AdDimension.MEDIUMRECTANGLE;
        } else if (width == 320 && height == 50) {
            return AdDimension.DEFAULT;
        } else {
            return AdDimension.NOT_SET;
        }
    }

    public class BannerAdListener implements AdListenerInterface {

        @Override
        public void onReceiveAd(AdDownloaderInterface adDownloaderInterface,
                                ReceivedBannerInterface receivedBannerInterface) {

            // Any status other than SUCCESS counts as a failure, and the helper maps its Smaato
            // error code to a MoPub one.
            BannerStatus status = receivedBannerInterface.getStatus();
            if (BannerStatus.SUCCESS == status) {
                mLoadListener.onAdLoaded();
            } else {
                ErrorCode errorCode = receivedBannerInterface.getErrorCode();
                MoPubErrorCode moPubErrorCode = SmaatoAdapterHelper.toMoPubErrorCode(errorCode);
                mLoadListener.onAdLoadFailed(moPubErrorCode);
            }

        }
    }
}
