package h.k.y.c.a;

import h.k.y.a.StandaloneBidder;
import h.k.y.d.AdFormat;

/** Stand-in for the Facebook bidding kit: a bid request for one placement. */
public class BidRequest {

    public static class Builder {
        private final String mPlacementId;
        private final String mBidderToken;

        public Builder(String appId, String placementId, AdFormat format, String bidderToken) {
            mPlacementId = placementId;
            mBidderToken = bidderToken;
        }

        public Builder setTestMode(boolean testMode) {
            return this;
        }

        public StandaloneBidder build() {
            return new StandaloneBidder(mPlacementId, mBidderToken);
        }
    }
}
