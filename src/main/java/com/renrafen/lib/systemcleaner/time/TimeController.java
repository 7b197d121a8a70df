package com.renrafen.lib.systemcleaner.time;

import java.util.Random;

/** Paces a scan or clean: called on its worker thread after each item, it sleeps as needed. */
public abstract class TimeController {
    private static final Random RANDOM = new Random();

    /** index of the item just done, size of the run, the time the item itself took. */
    public abstract void onItemFinished(int index, int size, long elapsedMs);

    static long between(long min, long max) {
        return min + (long) (RANDOM.nextDouble() * (max - min));
    }

    static void sleep(long ms) {
        if (ms <= 0) return;
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The whole run lasts a random time between min and max ms, spread evenly over its items. */
    public static class RandomTimeController extends TimeController {
        private final long min;
        private final long max;
        private long perItem;

        public RandomTimeController(long min, long max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public void onItemFinished(int index, int size, long elapsedMs) {
            if (index == 0) perItem = between(min, max) / Math.max(size, 1);
            sleep(perItem - elapsedMs);
        }
    }

    /** Each of the first count items lasts a random time between min and max ms; later ones don't wait. */
    public static class MoreTimeController extends TimeController {
        private final int count;
        private final long min;
        private final long max;

        public MoreTimeController(int count, long min, long max) {
            this.count = count;
            this.min = min;
            this.max = max;
        }

        @Override
        public void onItemFinished(int index, int size, long elapsedMs) {
            if (index < count) sleep(between(min, max) - elapsedMs);
        }
    }
}
