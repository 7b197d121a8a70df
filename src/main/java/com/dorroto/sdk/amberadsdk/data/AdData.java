package com.dorroto.sdk.amberadsdk.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One platform slot of a placement in the ad config. The placement, its load method and the step
 * are filled in from where the slot stands.
 */
@Keep
public class AdData implements Cloneable {

    @SerializedName("platform")
    private int platform;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("placement_id")
    private String placementId;
    @SerializedName("ecpm")
    private double ecpm;

    private transient String amberPlacementId;
    private transient int loadMethod;
    private transient int step;

    public int getPlatform() {
        return platform;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getAmberPlacementId() {
        return amberPlacementId;
    }

    public int getLoadMethod() {
        return loadMethod;
    }

    public int getStep() {
        return step;
    }

    void setPlacement(String amberPlacementId, int loadMethod) {
        this.amberPlacementId = amberPlacementId;
        this.loadMethod = loadMethod;
    }

    /** A copy that stands at step. */
    public AdData withStep(int step) {
        try {
            AdData copy = (AdData) clone();
            copy.step = step;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
