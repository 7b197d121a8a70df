/*
 * Builds the brief report's summary line from MemoryManager's total and available memory. from
 * ignores its context and makes a new model on each call.
 */
package app.core.launcher.brief.report;

import android.content.Context;

import com.renrafen.launcher.lib.R;
import com.renrafen.lib.report.BriefReportManager;
import com.renrafen.lib.systemcleaner.module.memory.MemoryManager;

/**
 * The brief report's content: how much of the phone's memory is in use.
 */
public class BriefReportModel implements BriefReportManager.ReportModel {

    public static BriefReportModel from(Context context) {
        return new BriefReportModel();
    }

    @Override
    public String getSummary(Context context) {
        MemoryManager memory = MemoryManager.getInstance(context);
        long total = memory.getTotalMemory(context);
        long used = total - memory.getAvailableMemory(context);
        // The used share is a whole percent, truncated: 3000 of 4000 in use gives 75. A total of 0
        // gives 0 rather than dividing by zero.
        return context.getString(R.string.report_memory, total > 0 ? (int) (used * 100 / total) : 0);
    }
}
