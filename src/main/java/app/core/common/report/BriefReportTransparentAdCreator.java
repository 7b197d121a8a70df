package app.core.common.report;

import com.renrafen.lib.report.ReportManger;

public class BriefReportTransparentAdCreator implements ReportManger.AdCreator {

    private static final BriefReportTransparentAdCreator sInstance = new BriefReportTransparentAdCreator();

    public static BriefReportTransparentAdCreator getInstance() {
        return sInstance;
    }
}
