package com.dorroto.sdk.amberadsdk.feed.base;

/** The media template a feed ad is drawn with. */
public class FeedMediaTemplate {
}
