package unnamed;

import java.util.HashMap;

/** Pending events by key, and a throttle that lets a key dispatch once per interval. */
public class EventThrottleHost {
    /**
     * A raw map; DispatchTask removes a key's entry when it dispatches.
     */
    public final HashMap pendingEvents = new HashMap();
    public final HashMap<Object, Long> lastDispatchTimes = new HashMap<>();
    public final long intervalMillis;

    public EventThrottleHost(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean shouldDispatch(Object key, long now) {
        Long last = lastDispatchTimes.get(key);
        // This only reads, so the caller must record each dispatch time. Example: interval 1000
        // with last 5000 passes from now 6000 on.
        return last == null || now - last >= intervalMillis;
    }
}
