package com.smaato.soma;

/**
 * Smaato SOMA stand-in: the ids and size an ad is requested with.
 */
public class AdSettings {

    long publisherId;
    long adspaceId;

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    public void setAdDimension(AdDimension dimension) {
    }

    /** The unit, "" until an adspace is set. */
    public String unit() {
        return adspaceId == 0 ? "" : publisherId + "/" + adspaceId;
    }
}
