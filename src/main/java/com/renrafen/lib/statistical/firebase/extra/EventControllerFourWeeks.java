package com.renrafen.lib.statistical.firebase.extra;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The listed events may be sent for four weeks from the start of the given day (yyyyMMdd, local
 * time); other events pass. A day that does not parse lets the listed events through never.
 */
public class EventControllerFourWeeks extends EventControllerInTime {

    public EventControllerFourWeeks(String yyyyMMdd, List<String> eventIds) {
        super(parse(yyyyMMdd), TimeUnit.DAYS.toMillis(28), eventIds);
    }

    private static long parse(String yyyyMMdd) {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(yyyyMMdd).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE / 2;
        }
    }
}
