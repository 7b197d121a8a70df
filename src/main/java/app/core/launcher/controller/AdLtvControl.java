package app.core.launcher.controller;

import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

/**
 * Decides the LTV events, from the install time; it holds none back.
 */
public class AdLtvControl extends DefaultEventController {
    public final long installMs;

    public AdLtvControl(long installMs) {
        this.installMs = installMs;
    }
}
