package com.dorroto.sdk.amberadsdk.ad.config;

/**
 * A config with the shared fields only, which the typed configs can be built from.
 */
public class SimpleAdConfig extends BaseAdConfig {
    public SimpleAdConfig(Builder builder) {
        super(builder);
    }
}
