package app.core.common.report;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.renrafen.lib.report.AdConfig;
import com.renrafen.lib.report.ReportManger;

import app.core.launcher.ads.loader.AdLoader;

/**
 * The report's insert: the unit is loaded through the ad SDK as an interstitial and shown over the
 * report as soon as it has loaded.
 */
public class BriefReportTransparentAdCreator implements ReportManger.AdCreator {

    private static final BriefReportTransparentAdCreator sInstance = new BriefReportTransparentAdCreator();

    public static BriefReportTransparentAdCreator getInstance() {
        return sInstance;
    }

    @Override
    public void createAd(Activity report, AdConfig config) {
        new AdLoader(report, 3, config.unitId, "UNIT_ID_BRIEF", ad -> {
            if (ad instanceof AmberInterstitialAd) {
                ((AmberInterstitialAd) ad).showAd();
            }
        }, null).load();
    }
}
