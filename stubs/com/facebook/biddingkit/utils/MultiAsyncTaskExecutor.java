package com.facebook.biddingkit.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for the Facebook bidding kit: the thread bids are notified on. */
public class MultiAsyncTaskExecutor {
    public static final Executor GENERAL_EXECUTOR = Executors.newSingleThreadExecutor();
}
