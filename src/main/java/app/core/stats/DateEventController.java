package app.core.stats;

import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

/**
 * Decides the events added on the given day (yyyyMMdd); it holds none back.
 */
public class DateEventController extends DefaultEventController {
    public final String date;

    public DateEventController(String date) {
        this.date = date;
    }
}
