package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config settings: the fetch interval.
 */
public class FirebaseRemoteConfigSettings {

    private final long mMinimumFetchIntervalInSeconds;

    FirebaseRemoteConfigSettings(long seconds) {
        mMinimumFetchIntervalInSeconds = seconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return mMinimumFetchIntervalInSeconds;
    }

    public static class Builder {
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
