package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

/** Facebook Audience Network stand-in: the token that identifies this device to bidders, made once. */
public class BidderTokenProvider {

    private static final String TOKEN = UUID.randomUUID().toString();

    public static String getBidderToken(Context context) {
        return TOKEN;
    }
}
