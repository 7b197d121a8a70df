package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.BidWithNotification;

/** Stand-in for the Facebook bidding kit: hears a bid or why there is none. */
public interface BidResponseCallback {
    void handleBidResponse(BidWithNotification bid);

    void handleBidResponseFailure(String message);
}
