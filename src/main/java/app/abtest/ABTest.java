package app.abtest;

/**
 * Events reach implementations through ABTests.dispatchEvent, which looks tests up by name.
 */
public interface ABTest {

    /**
     * returns the name of this test.
     *
     * @return name of this test
     */
    String name();

    /**
     * Handles an event dispatched through {@link ABTests#dispatchEvent}.
     *
     * @param event  the event id
     * @param extras alternative arguments, maybe used by implementations
     */
    void onEvent(int event, Object... extras);
}
