/*
 * Runnable that, when run, posts a StaleCheckTask wrapping itself back to the model, carrying the
 * model, the callbacks captured at creation and the items to bind.
 */
package com.renrafen.launcher;

import java.util.ArrayList;

public class BindTask implements Runnable {
    public final LauncherModel model;
    public final LauncherModel.Callbacks callback;
    public final ArrayList items;

    public BindTask(LauncherModel model, LauncherModel.Callbacks callback, ArrayList items) {
        this.model = model;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        model.post(new StaleCheckTask(this));
    }
}
