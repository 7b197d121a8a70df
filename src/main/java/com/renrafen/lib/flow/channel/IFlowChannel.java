package com.renrafen.lib.flow.channel;

import android.content.Context;

/**
 * A channel through which the app promotes other apps.
 */
public interface IFlowChannel {

    /** How often the channel's promotion has shown; -1 before it first does. */
    int getShowCount(Context context);

    /** Shows the promotion over the activity given, and counts it. */
    void tryShow(Context context);
}
