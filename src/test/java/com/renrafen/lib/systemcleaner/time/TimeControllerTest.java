package com.renrafen.lib.systemcleaner.time;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeControllerTest {
    private static long run(TimeController controller, int size, long itemMs) {
        long start = System.nanoTime();
        for (int i = 0; i < size; i++) controller.onItemFinished(i, size, itemMs);
        return (System.nanoTime() - start) / 1_000_000;
    }

    @Test
    public void randomSpreadsItsSpanOverTheItemsAndMoreWaitsOnlyForTheFirstCount() {
        long random = run(new TimeController.RandomTimeController(200, 240), 4, 10);
        assertTrue(random + " ms", random >= 150 && random < 1000);
        long more = run(new TimeController.MoreTimeController(2, 100, 120), 6, 0);
        assertTrue(more + " ms", more >= 200 && more < 1000);
        assertTrue(run(new TimeController.RandomTimeController(100, 100), 2, 80) < 60);
    }
}
