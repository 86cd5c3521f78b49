/*
 * An EventThrottleHost that only passes its interval, in milliseconds, to the superclass.
 */
package unnamed;

public class SignalThrottleHost extends EventThrottleHost {

    public SignalThrottleHost(long intervalMillis) {
        super(intervalMillis);
    }
}
