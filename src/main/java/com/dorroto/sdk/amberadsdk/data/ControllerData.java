package com.dorroto.sdk.amberadsdk.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One placement of the ad config: its platform slots in step order, how they load, and how long
 * a load may take before the best ad so far is returned (0: no limit).
 */
@Keep
public class ControllerData {

    @SerializedName("load_method")
    private int loadMethod;
    @SerializedName("load_max_time")
    private long loadMaxTime;
    @SerializedName("ads")
    private List<AdData> adList;

    public int getLoadMethod() {
        return loadMethod;
    }

    public long getLoadMaxTime() {
        return loadMaxTime;
    }

    public List<AdData> getAdList() {
        return adList;
    }

    /** Tells each slot its placement and load method. */
    public void setPlacement(String amberPlacementId) {
        if (adList != null) {
            for (AdData adData : adList) {
                if (adData != null) {
                    adData.setPlacement(amberPlacementId, loadMethod);
                }
            }
        }
    }
}
