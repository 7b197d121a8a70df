/*
 * Gson-mapped holder for an "ecpm" value kept as a string; @Keep stops code shrinking from
 * renaming the field Gson reads.
 */
package com.dorroto.sdk.amberadsdk.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ExtraData {

    @SerializedName("ecpm")
    public String ecpm;

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return "ExtraData{" +
                "ecpm='" + ecpm + '\'' +
                '}';
    }
}
