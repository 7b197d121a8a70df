package com.mopub.common;

/** MoPub stand-in: hears that set-up is done. */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
