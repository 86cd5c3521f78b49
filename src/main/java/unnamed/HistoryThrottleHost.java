/*
 * An EventThrottleHost for history, with the same interval-based throttling.
 */
package unnamed;

public class HistoryThrottleHost extends EventThrottleHost {

    public HistoryThrottleHost(long intervalMillis) {
        super(intervalMillis);
    }
}
