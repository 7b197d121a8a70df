package com.dorroto.sdk.amberadsdk.splash.base;

/** The caller's splash settings. */
public class SplashParams {
}
