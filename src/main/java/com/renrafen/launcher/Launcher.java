package com.renrafen.launcher;

/**
 * The home activity. Only the hook that the app's other screens call as they resume is here; the
 * home screen itself comes with its own issue.
 */
public class Launcher {

    /** One of the app's own screens came to the front. */
    public static void notifyActivityResumed() {
    }
}
