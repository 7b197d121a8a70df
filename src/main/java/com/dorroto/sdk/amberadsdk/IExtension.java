package com.dorroto.sdk.amberadsdk;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.util.List;

/**
 * What a platform hands to MoPub: its adapter configuration class and native renderers.
 */
public interface IExtension {
    String getMoPubAdapterConfigurationClass();

    List<Object> getMoPubAdRenderers(AmberViewBinder viewBinder);
}
