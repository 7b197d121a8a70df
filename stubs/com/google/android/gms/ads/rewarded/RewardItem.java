package com.google.android.gms.ads.rewarded;

/**
 * Google Mobile Ads stand-in: the reward a user earned.
 */
public class RewardItem {
}
