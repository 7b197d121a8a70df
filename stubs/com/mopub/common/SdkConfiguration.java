package com.mopub.common;

/**
 * MoPub stand-in: what MoPub is set up with, an ad unit of the app and the mediated networks'
 * adapter configuration classes; the stand-in needs neither.
 */
public class SdkConfiguration {

    SdkConfiguration(Builder builder) {
    }

    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withAdditionalNetwork(String adapterConfigurationClassName) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
