package com.mopub.common;

/** MoPub stand-in: argument checks. */
public class Preconditions {

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }
}
