package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' task completion listener.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
