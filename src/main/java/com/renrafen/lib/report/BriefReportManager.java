package com.renrafen.lib.report;

import android.content.Context;

/**
 * Holds what the brief report shows.
 */
public class BriefReportManager {

    /** The report's content, given by the app. */
    public interface ReportModel {
        String getSummary(Context context);
    }

    private static ReportModel sModel;

    public static void init(ReportModel model) {
        sModel = model;
    }

    public static ReportModel getModel() {
        return sModel;
    }
}
