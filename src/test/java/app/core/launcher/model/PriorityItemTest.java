/*
 * Checks that PriorityItem's natural ordering puts the highest priority first.
 */
package app.core.launcher.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PriorityItemTest {

    private static PriorityItem item(String name, int priority) {
        PriorityItem item = new PriorityItem();
        item.setName(name);
        item.priority = priority;
        return item;
    }

    @Test
    public void sortingPutsTheHighestPriorityFirstAndKeepsTiesInOrder() {
        // "mid" and "mid2" share priority 5; Collections.sort is stable, so their expected order
        // shows that equal priorities compare as equal and keep their input order.
        List<PriorityItem> items = new ArrayList<>(List.of(item("low", 1), item("high", 9), item("mid", 5), item("mid2", 5)));
        Collections.sort(items);
        List<String> names = new ArrayList<>();
        for (PriorityItem item : items) {
            names.add(item.getName());
        }
        assertEquals(List.of("high", "mid", "mid2", "low"), names);
    }
}
