/*
 * Static checks that decide, against fixed numeric sets, whether a load method or a platform ID
 * takes part in bidding.
 */
package com.dorroto.sdk.amberadsdk.bidding

class BiddingHelper {

    companion object {
        @JvmStatic
        fun isBiddingLoadMethod(loadMethod: Int): Boolean {
            return loadMethod in intArrayOf(6, 7, 8)
        }

        @JvmStatic
        fun isBiddingPlatformId(platformId: Int): Boolean {
            return platformId in intArrayOf(
                    50001, 50025)
        }

        @JvmStatic
        fun isSpecialBiddingPlatformId(platformId: Int): Boolean {
            // This ID is also in the bidding platform set, so it passes isBiddingPlatformId too.
            return platformId == 50025
        }

    }
}
