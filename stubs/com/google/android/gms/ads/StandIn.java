package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import standin.AdStandIn;

/**
 * Part of the Google Mobile Ads stand-in (no class of the real SDK): answers arrive on the main
 * looper; a non-empty unit fills with a plain ad, an empty one fails with no fill; a shown ad is a
 * placeholder reading "Ad".
 */
public final class StandIn {

    public static final int ERROR_CODE_NO_FILL = 3;
    /** The value a shown ad reports as paid; none while null. Only a test sets it. */
    public static AdValue paidValue;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Posts fill or, for an empty unit, a no-fill failure. */
    public static void load(String unitId, Runnable fill, Fail fail) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                fail.onFailed(new LoadAdError(ERROR_CODE_NO_FILL, "No fill"));
            } else {
                fill.run();
            }
        });
    }

    public static void reportPaid(OnPaidEventListener listener) {
        if (listener != null && paidValue != null) {
            listener.onPaidEvent(paidValue);
        }
    }

    public interface Fail {
        void onFailed(LoadAdError error);
    }

    /** A full-screen ad: shown as a placeholder dialog; a tap on it is a click. */
    public abstract static class FullScreenAd {
        private FullScreenContentCallback mCallback = new FullScreenContentCallback() { };
        private OnPaidEventListener mPaidListener;

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            mCallback = callback;
        }

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            mPaidListener = listener;
        }

        /**
         * beforeDismissed runs when the dialog goes, before the callback hears it. Over an activity
         * that is destroyed, which has no window left, the show fails.
         */
        protected void showPlaceholder(Activity activity, Runnable beforeDismissed) {
            if (activity.isDestroyed()) {
                mCallback.onAdFailedToShowFullScreenContent(new AdError());
                return;
            }
            AdStandIn.show(activity, () -> {
                mCallback.onAdShowedFullScreenContent();
                mCallback.onAdImpression();
                reportPaid(mPaidListener);
            }, () -> mCallback.onAdClicked(), () -> {
                beforeDismissed.run();
                mCallback.onAdDismissedFullScreenContent();
            });
        }
    }
}
