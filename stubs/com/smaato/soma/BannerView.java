package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

/**
 * Smaato SOMA stand-in: a banner that fills with a placeholder reading "Ad" when an adspace is set;
 * a tap opens the landing page.
 */
public class BannerView extends FrameLayout implements AdDownloaderInterface {

    private final AdSettings mAdSettings = new AdSettings();
    private final List<AdListenerInterface> mListeners = new ArrayList<>();
    private BannerStateListener mStateListener;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return mAdSettings;
    }

    public void addAdListener(AdListenerInterface listener) {
        mListeners.add(listener);
    }

    public void removeAdListener(AdListenerInterface listener) {
        mListeners.remove(listener);
    }

    public void setBannerStateListener(BannerStateListener listener) {
        mStateListener = listener;
    }

    /**
     * Ignored: this stub never reloads, while SOMA's banner reloads itself on an interval when
     * auto-reload is on.
     */
    public void setAutoReloadEnabled(boolean enabled) {
    }

    /**
     * Ignored, so no location goes with a request, unlike SOMA when location updates are enabled.
     */
    public void setLocationUpdateEnabled(boolean enabled) {
    }

    public void asyncLoadNewBanner() {
        AdStandIn.load(getContext(), mAdSettings.unit(), () -> {
            removeAllViews();
            addView(AdStandIn.view(getContext(), () -> { }, () -> {
                if (mStateListener != null) {
                    mStateListener.onWillOpenLandingPage(this);
                }
            }));
            received(BannerStatus.SUCCESS, ErrorCode.NO_ERROR);
        }, () -> received(BannerStatus.ERROR, ErrorCode.NO_AD_AVAILABLE));
    }

    private void received(BannerStatus status, ErrorCode error) {
        ReceivedBannerInterface banner = new ReceivedBannerInterface() {
            public BannerStatus getStatus() {
                return status;
            }

            public ErrorCode getErrorCode() {
                return error;
            }
        };
        for (AdListenerInterface listener : new ArrayList<>(mListeners)) {
            listener.onReceiveAd(this, banner);
        }
    }

    public void destroy() {
        removeAllViews();
        mListeners.clear();
    }
}
