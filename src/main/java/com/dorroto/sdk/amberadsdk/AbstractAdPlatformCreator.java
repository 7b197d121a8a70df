package com.dorroto.sdk.amberadsdk;

import android.os.Bundle;

public abstract class AbstractAdPlatformCreator implements IAdPlatformCreator {

    /** Set by init, so that a network is set up once. */
    protected boolean mInit;
    private final Bundle mBundle = new Bundle();

    /** Values the platform measured for its ads. */
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public IExtension getExtension() {
        return null;
    }
}
