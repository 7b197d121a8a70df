/*
 * Limits the listed events to a half-open time window on the device clock; events off the list
 * always pass.
 */
package com.renrafen.lib.statistical.firebase.extra;

import android.content.Context;

import java.util.List;

/**
 * The listed events may be sent only from startMs for spanMs; other events pass.
 */
public class EventControllerInTime extends DefaultEventController {

    private final long mStartMs;
    private final long mSpanMs;
    private final List<String> mEventIds;

    public EventControllerInTime(long startMs, long spanMs, List<String> eventIds) {
        mStartMs = startMs;
        mSpanMs = spanMs;
        mEventIds = eventIds;
    }

    @Override
    public boolean canSend(Context context, String eventId) {
        if (!mEventIds.contains(eventId)) {
            return true;
        }
        long now = System.currentTimeMillis();
        // With start 1000 and span 500, now 1499 is allowed and 1500 is not; changing the device
        // clock moves what passes.
        return now >= mStartMs && now < mStartMs + mSpanMs;
    }
}
