package h.k.y.a;

import h.k.y.d.FBBidResponse;
import h.k.y.g.BidThreads;

/**
 * Stand-in for the Facebook bidding kit: asks for one bid. The bid's price, in cents, is what a
 * test sets in price; without one there is no bid.
 */
public class StandaloneBidder {

    /** The price Facebook bids; null for no bid. Only a test sets it. */
    public static Double price;

    private final String mPlacementId;
    private final String mBidderToken;

    public StandaloneBidder(String placementId, String bidderToken) {
        mPlacementId = placementId;
        mBidderToken = bidderToken;
    }

    public void load(BidLoadCallback callback) {
        Double bid = price;
        BidThreads.EXECUTOR.execute(() -> {
            if (bid == null) {
                callback.handleBidResponseFailure("No bid");
            } else {
                callback.handleBidResponse(new FBBidResponse(mPlacementId,
                        mPlacementId + ":" + mBidderToken + ":" + bid, bid));
            }
        });
    }
}
