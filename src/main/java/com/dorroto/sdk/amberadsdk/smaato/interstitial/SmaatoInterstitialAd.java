/*
 * Wraps a Smaato interstitial behind the SDK's interstitial base class. The constructor builds the
 * Smaato object and wires its listener, loadAd starts an async fetch, and showAd displays the ad
 * once it is ready. Smaato callbacks become calls on mAdListener, and the inherited hasCallback
 * flag lets only the first load outcome, success or failure, be reported.
 */
package com.dorroto.sdk.amberadsdk.smaato.interstitial;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

public class SmaatoInterstitialAd extends AmberInterstitialAdImpl {

	public Interstitial interstitial;


	public SmaatoInterstitialAd(Context context, InterstitialAdConfig adConfig) {
		super(context, adConfig);
		initAd();
	}

	@Override
	public void destroyAd() {
		if (interstitial != null) {
			interstitial.destroy();
		}
		notifyAdDestroy();
	}

	@Override
	public void initAd() {

		// Ids arrive as strings but Smaato takes longs, so an id such as "abc" makes
		// Long.parseLong throw, and that is reported as a load failure.
		interstitial = new Interstitial(AbstractAd.getAppContext());
		try {
			interstitial.getAdSettings().setPublisherId(Long.parseLong(mSdkAppId));
			interstitial.getAdSettings().setAdspaceId(Long.parseLong(mSdkPlacementId));
		} catch (Exception e) {
			if (!hasCallback) {
				hasCallback = true;
				mAdListener.onAdLoadFailure(AdError.create(this, "smaato Long parse error"));
			}
		}
		interstitial.setInterstitialAdListener(new InterstitialAdListener() {
			public void onWillOpenLandingPage() {
				mAdListener.onAdClick(SmaatoInterstitialAd.this);
			}

			public void onWillShow() {
				mAdListener.onAdShow(SmaatoInterstitialAd.this);
			}

			public void onReadyToShow() {
				// Success counts only if no outcome has been reported yet, so a parse failure
				// reported from initAd suppresses any later ready event.
				if (!hasCallback) {
					hasCallback = true;
					mAdListener.onAdLoadSuccess(SmaatoInterstitialAd.this);
				}
			}

			public void onWillClose() {
				mAdListener.onAdClosed(SmaatoInterstitialAd.this);
			}

			public void onFailedToLoadAd() {
				if (!hasCallback) {
					hasCallback = true;
					mAdListener.onAdLoadFailure(AdError.create(SmaatoInterstitialAd.this, "Smatto load Error"));
					mAnalyticsAdapter.sendAdError("Smatto load Error");
				}
			}
		});
	}

	@Override
	public boolean isAdLoad() {
		return interstitial != null && interstitial.isInterstitialReady();
	}

	@Override
	public void loadAd() {
		if (interstitial != null) {
			interstitial.asyncLoadNewBanner();
		}
		// The request is reported to the listener whether or not the Smaato object exists.
		mAdListener.onAdRequest(SmaatoInterstitialAd.this);
	}

	@Override
	public void showAd() {
		// Nothing happens when no ad is ready, and no callback fires.
		if (isAdLoad()) {
			interstitial.show();
		}
	}

}
