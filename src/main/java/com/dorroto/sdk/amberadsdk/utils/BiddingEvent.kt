/*
 * Both static entry points have empty bodies, so calling them has no effect.
 */
package com.dorroto.sdk.amberadsdk.utils

class BiddingEvent {

    companion object {

        @JvmStatic
        fun onSendFBValue(value: Double) {
        }

        @JvmStatic
        fun onSendBiddingFill(value: Map<String, String>) {
        }
    }
}
