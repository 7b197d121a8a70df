package app.core.launcher.controller;

import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

/**
 * Decides the interstitial-ad show events; it holds none back.
 */
public class IntersAdShowController extends DefaultEventController {
}
