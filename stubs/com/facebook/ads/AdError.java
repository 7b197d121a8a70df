package com.facebook.ads;

/** Facebook Audience Network stand-in: why an ad did not load. */
public class AdError {

    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
