package app.core.launcher.ads.loader;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.renrafen.launcher.LauncherApplication;

import app.core.adblock.AdBlockManager;
import app.valderia.AdClickMilestones;
import app.valderia.AdUnitLtvManager;

/**
 * One ad request of the app through the ad SDK: the SDK loads the unit's placements from its ad
 * config and hands the ad on; a click on it counts toward the unit's LTV and the click milestones.
 */
public class AdLoader implements IAdListener<IAd> {

    public interface OnLoaded {
        void onLoaded(IAd ad);
    }

    private final BaseAdManger manager;
    private final String unitKey;
    private final OnLoaded onLoaded;
    private final Runnable onClosed;

    /** adType is the SDK's: 1 native, 3 interstitial; unitKey is the app's UNIT_ID_* name. */
    public AdLoader(Context context, int adType, String unitId, String unitKey, OnLoaded onLoaded, Runnable onClosed) {
        manager = new BaseAdManger(context, adType,
                LauncherApplication.getAppConfig().getAdConfig().getAppId(), unitId, this);
        this.unitKey = unitKey;
        this.onLoaded = onLoaded;
        this.onClosed = onClosed;
    }

    /** Requests the ad, unless ads are blocked. */
    public AdLoader load() {
        if (AdBlockManager.getInstance().isBlocked()) {
            return this;
        }
        manager.requestAd();
        return this;
    }

    /** Hands on the best ad loaded so far without waiting for a better one. */
    public void returnAdImmediately() {
        manager.returnAdImmediately();
    }

    @Override
    public void onAdRequest(IAd ad) {
    }

    @Override
    public void onAdLoadSuccess(IAd ad) {
        onLoaded.onLoaded(ad);
    }

    @Override
    public void onAdLoadFailure(AdError<?> error) {
    }

    @Override
    public void onAdShow(IAd ad) {
    }

    @Override
    public void onAdClick(IAd ad) {
        AdUnitLtvManager.getInstance().reportAdClick(unitKey);
        AdClickMilestones.reportClickMilestones();
    }

    @Override
    public void onAdClosed(IAd ad) {
        if (onClosed != null) {
            onClosed.run();
        }
    }
}
