package com.renrafen.lib.statistical.firebase.extra;

import java.util.List;

/**
 * The listed events are always sent, whatever the other controllers say.
 */
public class EventControllerAlways extends DefaultEventController {

    private final List<String> mEventIds;

    public EventControllerAlways(List<String> eventIds) {
        mEventIds = eventIds;
    }

    public boolean isAlways(String eventId) {
        return mEventIds.contains(eventId);
    }
}
