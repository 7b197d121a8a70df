package com.renrafen.lib.report;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrafen.launcher.lib.R;

/**
 * The brief report: the app's icon and name, the report's summary, and its two pages, hourly
 * (page 0) and daily (page 1), with the applied set-up's ad. Tapping a page hands it to the app's
 * listener with the report's background type (extra "bg_type").
 */
public class BriefReportNewActivity extends Activity {

    public interface OnReportClickListener {
        void onReportClick(Activity activity, int pageType, int bgType);
    }

    private static OnReportClickListener sListener;

    public static void setOnReportClickListener(OnReportClickListener listener) {
        sListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief_report);
        ReportManger.Initializer applied = ReportManger.getApplied();
        if (applied != null) {
            ((ImageView) findViewById(R.id.report_icon)).setImageResource(applied.iconRes);
            ((TextView) findViewById(R.id.report_title)).setText(applied.appName);
            // The unit is an insert, shown over the report by the transparent creator; the report
            // has no place for a native, so the other creator is not asked.
            applied.transparentAdCreator.createAd(this, applied.adConfig);
        }
        if (BriefReportManager.getModel() != null) {
            ((TextView) findViewById(R.id.report_summary)).setText(BriefReportManager.getModel().getSummary(this));
        }
        int bgType = getIntent().getIntExtra("bg_type", 0);
        findViewById(R.id.report_hourly).setOnClickListener(v -> onPage(0, bgType));
        findViewById(R.id.report_daily).setOnClickListener(v -> onPage(1, bgType));
    }

    private void onPage(int pageType, int bgType) {
        if (sListener != null) {
            sListener.onReportClick(this, pageType, bgType);
        }
    }
}
