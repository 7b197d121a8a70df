package h.l.d.o;

/**
 * Stand-in for Firebase Remote Config settings (renamed in the code): the fetch interval.
 */
public class n_2 {

    public final long minimumFetchIntervalSeconds;

    n_2(long seconds) {
        minimumFetchIntervalSeconds = seconds;
    }

    /** Settings builder. */
    public static class b_2 {
        private long mSeconds;

        public b_2 a(long seconds) {
            mSeconds = seconds;
            return this;
        }

        public n_2 a() {
            return new n_2(mSeconds);
        }
    }
}
