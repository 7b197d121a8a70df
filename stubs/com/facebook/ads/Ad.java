package com.facebook.ads;

/** Facebook Audience Network stand-in: any ad. */
public interface Ad {
}
