package h.k.y.a;

import h.k.y.d.FBBidResponse;

/** Stand-in for the Facebook bidding kit: hears a bid or why there is none. */
public interface BidLoadCallback {
    void handleBidResponse(FBBidResponse response);

    void handleBidResponseFailure(String message);
}
