/*
 * Keeps a shared, lock-guarded map from SDK placement id to a list of ads, fed by the append call
 * and drained by the remove call, while retry hands every held ad to EcpmUtil. EcpmEventBean is
 * the snapshot of one ad's fields that EcpmEventSend takes.
 */
package com.dorroto.sdk.amberadsdk.value;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the shown ads whose eCPM the ad config did not yet give, by SDK placement id, until a
 * new config lets their value be sent.
 */
public class EcpmUploadTask {

    private static final EcpmUploadTask sInstance = new EcpmUploadTask();
    /**
     * No list stays empty, because the remove call drops a key along with its last ad.
     */
    private final Map<String, List<AbstractAd>> mPending = new HashMap<>();

    public static EcpmUploadTask getInstance() {
        return sInstance;
    }

    public synchronized void appendSingleItem(String sdkPlacementId, AbstractAd ad) {
        List<AbstractAd> ads = mPending.get(sdkPlacementId);
        if (ads == null) {
            mPending.put(sdkPlacementId, ads = new ArrayList<>());
        }
        // An ad already held under this id, compared by equals, is not added twice.
        if (!ads.contains(ad)) {
            ads.add(ad);
        }
    }

    public synchronized void removeSingleItem(String sdkPlacementId, AbstractAd ad) {
        List<AbstractAd> ads = mPending.get(sdkPlacementId);
        // Nothing happens for an unknown id or an ad that is not held; the key goes only when the
        // remove succeeds and leaves the list empty.
        if (ads != null && ads.remove(ad) && ads.isEmpty()) {
            mPending.remove(sdkPlacementId);
        }
    }

    /** Tries each held ad again against the current ad config. */
    public void retry() {
        // A copy is taken under the lock and the ads are tried outside it, so each try can change
        // the map, for example by removing its own ad, without breaking the loop or blocking
        // appends meanwhile.
        List<AbstractAd> ads = new ArrayList<>();
        synchronized (this) {
            for (List<AbstractAd> list : mPending.values()) {
                ads.addAll(list);
            }
        }
        for (AbstractAd ad : ads) {
            EcpmUtil.trySendUserAdValue(ad);
        }
    }

    /** What the value event says of one shown ad. */
    public static class EcpmEventBean {
        private final String adStyle;
        private final String adPlatform;
        private final String adAmberAppId;
        private final String adUnitId;
        private final String adPlacementId;
        private final String adStep;
        private final String adLoadMethod;
        private final long adEventTime;
        private final double ecpm;

        /**
         * Every field is read from ad once here, so the bean does not follow later changes to the
         * ad.
         */
        private EcpmEventBean(AbstractAd ad) {
            adStyle = ad.getAdTypeName();
            adPlatform = String.valueOf(ad.getAdPlatformId());
            adAmberAppId = ad.getAmberAppId();
            adUnitId = ad.getAmberPlacementId();
            adPlacementId = ad.getSdkPlacementId();
            adStep = String.valueOf(ad.getAdStep());
            adLoadMethod = String.valueOf(ad.getAdLoadMethod());
            // The time recorded is when the bean is made.
            adEventTime = System.currentTimeMillis();
            ecpm = ad.getEcpm();
        }

        public static EcpmEventBean from(AbstractAd ad) {
            return new EcpmEventBean(ad);
        }

        public String getAd_style() {
            return adStyle;
        }

        public String getAd_platform() {
            return adPlatform;
        }

        public String getAd_amber_app_id() {
            return adAmberAppId;
        }

        public String getAd_unit_id() {
            return adUnitId;
        }

        public String getAd_placement_id() {
            return adPlacementId;
        }

        public String getAd_step() {
            return adStep;
        }

        public String getAd_load_method() {
            return adLoadMethod;
        }

        public long getAd_event_time() {
            return adEventTime;
        }

        public double getEcpm() {
            return ecpm;
        }
    }
}
