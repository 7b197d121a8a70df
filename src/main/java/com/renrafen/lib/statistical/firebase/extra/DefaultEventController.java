package com.renrafen.lib.statistical.firebase.extra;

import android.content.Context;

/**
 * Decides whether FirebaseEvent may send an event; the base refuses nothing.
 */
public class DefaultEventController {

    public boolean canSend(Context context, String eventId) {
        return true;
    }
}
