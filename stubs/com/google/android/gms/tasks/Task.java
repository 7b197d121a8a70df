package com.google.android.gms.tasks;

/**
 * Stand-in for a Google Play services task (as Firebase returns them) that has already completed,
 * successfully or not.
 */
public class Task<TResult> {

    private final boolean mSuccessful;

    public Task(boolean successful) {
        mSuccessful = successful;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    /** The task is complete, so the listener runs at once. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
