package app.core.common.report;

import android.content.Context;
import android.content.Intent;

import com.renrafen.lib.report.BriefReportNewActivity;
import com.renrafen.lib.report.ReportManger;

/**
 * Opens the brief report, from any context: the screen listener has only the application's.
 */
public class ReportActivityIntentCreator implements ReportManger.IntentCreator {

    @Override
    public Intent createIntent(Context context) {
        return new Intent(context, BriefReportNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
