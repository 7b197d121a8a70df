package com.facebook.biddingkit.bidders;

/** Stand-in for the Facebook bidding kit: a bidder whose bid is told whether it won. */
public interface BidderWithNotifier {
    void retrieveBidWithNotificationCompleted(BidResponseCallback callback);
}
