package com.facebook.ads;

import android.content.Context;

import standin.AdStandIn;

/**
 * Facebook Audience Network stand-in: set-up succeeds on the main looper.
 */
public class AudienceNetworkAds {

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public static class InitSettingsBuilder {
        private final Context mContext;
        private InitListener mListener;

        InitSettingsBuilder(Context context) {
            mContext = context;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Calling initialize without withInitListener fails here on the null listener, whereas
         * Audience Network allows set-up with no listener.
         */
        public void initialize() {
            AdStandIn.track(mContext);
            AdStandIn.post(() -> mListener.onInitialized(new InitResult()));
        }
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        public boolean isSuccess() {
            return true;
        }

        public String getMessage() {
            return "Success";
        }
    }
}
