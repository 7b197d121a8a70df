/*
 * Fixed facts about the app and user, built through Builder with chained setters. Any field left
 * unset is 0.
 */
package com.renrafen.lib.flow.config;

/**
 * Who the app and its user are, for the promotion channels.
 */
public class FlowConfig {
    public final int appId;
    public final long installTime;
    public final int versionCode;
    public final int userType;

    /**
     * Copies the builder's values at build time. Later setter calls on the builder leave an
     * already built config unchanged, since every field is final.
     */
    private FlowConfig(Builder builder) {
        appId = builder.appId;
        installTime = builder.installTime;
        versionCode = builder.versionCode;
        userType = builder.userType;
    }

    public static class Builder {
        private int appId;
        private long installTime;
        private int versionCode;
        private int userType;

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setInstallTime(long installTime) {
            this.installTime = installTime;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setUserType(int userType) {
            this.userType = userType;
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
