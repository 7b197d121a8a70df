package h.k.y.g;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for the Facebook bidding kit: the thread bids are notified on. */
public class BidThreads {
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
}
