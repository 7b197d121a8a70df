package app.core.common.report;

import android.app.Activity;

import com.renrafen.lib.report.AdConfig;
import com.renrafen.lib.report.ReportManger;

/**
 * The report's native ad. The report's unit (UNIT_ID_BRIEF) is an insert, which
 * BriefReportTransparentAdCreator shows, and the report has no place for a native, so it asks
 * this creator for none.
 */
public class InMobiAdForReportCreator implements ReportManger.AdCreator {

    @Override
    public void createAd(Activity report, AdConfig config) {
    }
}
