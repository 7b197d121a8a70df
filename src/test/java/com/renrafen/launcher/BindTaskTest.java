/*
 * Tests that a BindTask delivers its items only when the callbacks it carries are the model's
 * current ones. Null callbacks, the wrong callbacks and callbacks that have since been replaced
 * all deliver nothing.
 */
package com.renrafen.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindTaskTest {

    @Test
    public void updatesAreBoundOnlyToTheModelsCurrentCallbacks() {
        List<Object> bound = new ArrayList<>();
        LauncherModel.Callbacks first = (added, updated, removed, items) -> bound.add("first " + items);
        LauncherModel.Callbacks second = (added, updated, removed, items) -> bound.add("second " + items);
        LauncherModel model = new LauncherModel();
        ArrayList<String> items = new ArrayList<>(List.of("app"));

        // Before initialize, and with null callbacks, nothing is bound.
        new BindTask(model, null, items).run();
        model.initialize(first);
        new BindTask(model, first, items).run();
        // second is not the model's callbacks yet, so only first binds.
        new BindTask(model, second, items).run();
        // Runs anything the tasks posted to the main looper before the callbacks are switched.
        shadowOf(Looper.getMainLooper()).idle();
        model.initialize(second);
        // first has been replaced, so now only second binds.
        new BindTask(model, first, items).run();
        new BindTask(model, second, items).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("first [app]", "second [app]"), bound);
    }
}
