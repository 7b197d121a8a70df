package com.dorroto.sdk.amberadsdk.data;

public class FlowAdData {
    /** The page the banner shows. */
    public String webAdUrl;
    /** The campaign named as referrer when the user follows the ad. */
    public String referrerCampaign;
}
