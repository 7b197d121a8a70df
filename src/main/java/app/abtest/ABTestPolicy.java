package app.abtest;

import android.content.Context;

/**
 * Whether a test takes part (reports its group) in the given context.
 */
public interface ABTestPolicy {

    boolean isAvailable(Context context);
}
