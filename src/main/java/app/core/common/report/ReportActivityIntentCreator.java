package app.core.common.report;

import com.renrafen.lib.report.ReportManger;

public class ReportActivityIntentCreator implements ReportManger.IntentCreator {
}
