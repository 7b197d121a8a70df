package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config settings: the fetch interval.
 */
public class FirebaseRemoteConfigSettings {

    public final long minimumFetchIntervalInSeconds;

    FirebaseRemoteConfigSettings(long seconds) {
        minimumFetchIntervalInSeconds = seconds;
    }

    public static class Builder {
        /**
         * Starts at 0 in this stub; the real builder defaults to 12 hours.
         */
        private long mSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            mSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(mSeconds);
        }
    }
}
