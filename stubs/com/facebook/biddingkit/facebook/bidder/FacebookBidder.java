package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.utils.MultiAsyncTaskExecutor;

/**
 * Stand-in for the Facebook bidding kit: asks for one bid for one placement. The bid's price, in
 * cents, is what a test sets in price; without one there is no bid.
 */
public class FacebookBidder implements BidderWithNotifier {

    /** The price Facebook bids; null for no bid. Only a test sets it. */
    public static Double price;

    private final String mPlacementId;
    private final String mBidderToken;

    private FacebookBidder(String placementId, String bidderToken) {
        mPlacementId = placementId;
        mBidderToken = bidderToken;
    }

    @Override
    public void retrieveBidWithNotificationCompleted(BidResponseCallback callback) {
        Double bid = price;
        MultiAsyncTaskExecutor.GENERAL_EXECUTOR.execute(() -> {
            if (bid == null) {
                callback.handleBidResponseFailure("No bid");
            } else {
                callback.handleBidResponse(new BidWithNotification(mPlacementId,
                        mPlacementId + ":" + mBidderToken + ":" + bid, bid));
            }
        });
    }

    public static class Builder {
        private final String mPlacementId;
        private final String mBidderToken;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            mPlacementId = placementId;
            mBidderToken = bidderToken;
        }

        public Builder setTestMode(boolean testMode) {
            return this;
        }

        public BidderWithNotifier buildWithNotifier() {
            return new FacebookBidder(mPlacementId, mBidderToken);
        }
    }
}
