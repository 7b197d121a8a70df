package app.core.launcher.controller;

import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

/**
 * Decides the home screen's ad show events; it holds none back.
 */
public class MainActivityAdShowController extends DefaultEventController {
}
