package com.mopub.common;

/** MoPub stand-in: the reward of a watched rewarded video. */
public class MoPubReward {
}
