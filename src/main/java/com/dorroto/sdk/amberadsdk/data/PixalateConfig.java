/*
 * Gson-mapped config whose two thresholds arrive as strings and are parsed on every read.
 */
package com.dorroto.sdk.amberadsdk.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PixalateConfig {


    @SerializedName("block_threshold")
    public String blockThreshold;

    @SerializedName("upload_impression_threshold")
    public String uploadImpressionThreshold;

    /**
     * Any parse failure, including a null string, returns 0 instead of throwing; for example "0.8"
     * gives 0.8 and "abc" gives 0.
     */
    public double getBlockThreshold() {
        try {
            return Double.parseDouble(blockThreshold);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Uses the same fallback as the block threshold, returning 0f.
     */
    public float getUploadImpressionThreshold() {
        try {
            return Float.parseFloat(uploadImpressionThreshold);
        } catch (Exception e) {
            return 0f;
        }
    }

    public void setBlockThreshold(String blockThreshold) {
        this.blockThreshold = blockThreshold;
    }

    public void setUploadImpressionThreshold(String uploadImpressionThreshold) {
        this.uploadImpressionThreshold = uploadImpressionThreshold;
    }
}
