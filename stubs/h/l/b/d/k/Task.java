package h.l.b.d.k;

/**
 * Stand-in for a Firebase task that has already completed, successfully or not.
 */
public class Task<T> {

    private final boolean mSuccessful;

    public Task(boolean successful) {
        mSuccessful = successful;
    }

    /** Whether the task succeeded. */
    public boolean e() {
        return mSuccessful;
    }

    /** Adds a completion listener; the task is complete, so it runs at once. */
    public Task<T> a(d_2<T> listener) {
        listener.a(this);
        return this;
    }
}
