/*
 * Options for reward ads; it adds nothing to what AbsAdOptions holds.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

public class RewardAdOptions extends AbsAdOptions {
}
