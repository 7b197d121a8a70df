package com.renrafen.lib.report;

/**
 * The ad the report shows: the app's id at the ad SDK and the unit.
 */
public class AdConfig {
    public final String appId;
    public final String unitId;

    private AdConfig(Builder builder) {
        appId = builder.appId;
        unitId = builder.unitId;
    }

    public static class Builder {
        private String appId;
        private String unitId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
