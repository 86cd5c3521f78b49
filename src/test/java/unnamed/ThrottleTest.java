/*
 * Tests one throttling rule across three host types, for events, signals and history. The first
 * timestamp for a key is delivered at once. Later ones are held until the host's interval has
 * passed since the last dispatch, and are then delivered together, grouped by label. The helper
 * runs the same three-step sequence against each host, and checks afterward the recorded dispatch
 * time and that nothing is left pending.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.SystemClock;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ThrottleTest {

    /**
     * A single one-constant enum serves as the key for all three host types, and a second enum
     * supplies the labels.
     */
    enum Key implements EventKey, SignalKey, HistoryKey { A }

    enum Label implements EventLabel, SignalLabel, HistoryEntry { X, Y }

    /**
     * Gathers every delivery for key A in a queue. next() waits up to five seconds and fails the
     * test if nothing arrives.
     */
    static class Received implements Callback, SignalListener, HistoryCallback {
        final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

        @Override
        public void onDispatch(Object key, Object taken) {
            assertSame(Key.A, key);
            events.add(taken);
        }

        Object next() throws InterruptedException {
            Object taken = events.poll(5, TimeUnit.SECONDS);
            assertNotNull(taken);
            return taken;
        }
    }

    /** Runs three timestamps: the first goes at once, the second is held, the third goes with it after the interval. */
    static Object[] dispatchTwice(EventThrottleHost host, int kind) throws InterruptedException {
        Received callback = new Received();
        // The last argument selects the host type, with 0, 1 and 2 used below for events, signals
        // and history.
        new ThrottledRunnable(host, Key.A, Label.X, 10, callback, kind).run();
        Object first = callback.next();
        new ThrottledRunnable(host, Key.A, Label.X, 20, callback, kind).run();
        // Robolectric's clock moves forward 500 ms, exactly the interval each host is built with,
        // so the third run may dispatch.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        new ThrottledRunnable(host, Key.A, Label.Y, 30, callback, kind).run();
        // The held 20 and the new 30 arrive in one delivery, under labels X and Y.
        Object second = callback.next();
        assertTrue(callback.events.isEmpty());
        assertEquals(SystemClock.elapsedRealtime(), (long) host.lastDispatchTimes.get(Key.A));
        assertFalse(host.pendingEvents.containsKey(Key.A));
        return new Object[] {first, second};
    }

    @Test
    public void events() throws Exception {
        Object[] taken = dispatchTwice(new EventThrottleHost(500), 0);
        assertEquals(Map.of(Label.X, List.of(10L)), ((KeyedEvents) taken[0]).eventsByLabel);
        assertEquals(Map.of(Label.X, List.of(20L), Label.Y, List.of(30L)), ((KeyedEvents) taken[1]).eventsByLabel);
    }

    @Test
    public void signals() throws Exception {
        Object[] taken = dispatchTwice(new SignalThrottleHost(500), 1);
        // Only the type of the first signal delivery is checked.
        assertTrue(taken[0] instanceof SignalEvents);
        assertEquals(Map.of(Label.X, List.of(20L), Label.Y, List.of(30L)), ((SignalEvents) taken[1]).eventsByLabel);
    }

    @Test
    public void history() throws Exception {
        Object[] taken = dispatchTwice(new HistoryThrottleHost(500), 2);
        assertEquals(Map.of(Label.X, List.of(10L)), ((HistoryTimestamps) taken[0]).timestamps);
        assertEquals(Map.of(Label.X, List.of(20L), Label.Y, List.of(30L)), ((HistoryTimestamps) taken[1]).timestamps);
    }

    @Test
    public void throttleRule() {
        EventThrottleHost host = new EventThrottleHost(500);
        // A key never dispatched may go at once. After a dispatch at 1000, an interval of 500
        // blocks 1499 and allows 1500, so the boundary counts as passed.
        assertTrue(host.shouldDispatch(Key.A, 0));
        host.lastDispatchTimes.put(Key.A, 1000L);
        assertFalse(host.shouldDispatch(Key.A, 1499));
        assertTrue(host.shouldDispatch(Key.A, 1500));
    }
}
