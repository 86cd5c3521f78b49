/*
 * Records one timestamped event in an owner's pending map and, when the owner allows, stores the
 * current dispatch time and hands a dispatch task to the shared executor. kind picks one of three
 * owner types that follow the same steps with different classes: key selects the pending bucket,
 * subKey the label or entry within it, and callback goes to the dispatch task. All fields are
 * final, so running the same instance twice records the same timestamp twice.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class ThrottledRunnable implements Runnable {

    public final Object callback;

    public final Object subKey;

    public final Object owner;

    /**
     * The event's own time as stored in the bucket, separate from the elapsedRealtime reading used
     * for the dispatch decision.
     */
    public final long timestamp;

    public final Enum key;

    /**
     * 0 uses the event types with DispatchTask kind 17, 1 the signal types with kind 18, and any
     * other value the history types with HistoryTask kind 9.
     */
    public final int kind;

    public ThrottledRunnable(Object owner, Enum key, Object subKey, final long timestamp, Object callback, int kind) {

        this.kind = kind;
        this.owner = owner;
        this.key = key;
        this.subKey = subKey;
        this.timestamp = timestamp;
        this.callback = callback;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                EventThrottleHost eventThrottleHost =
                        (EventThrottleHost) owner;
                HashMap pendingEvents = eventThrottleHost.pendingEvents;
                EventKey eventKey = (EventKey) key;
                // A key's bucket is made with an empty label multimap on its first event and
                // reused afterwards.
                if (!pendingEvents.containsKey(eventKey)) {
                    LabelMultimap eventsByLabel = new LabelMultimap(0);
                    KeyedEvents keyedEvents = new KeyedEvents();
                    if (!eventsByLabel.isEmpty()) {
                        throw new IllegalArgumentException();
                    }
                    keyedEvents.eventsByLabel = eventsByLabel;
                    pendingEvents.put(eventKey, keyedEvents);
                }
                KeyedEvents keyedEvents = (KeyedEvents) pendingEvents.get(eventKey);
                Long time = timestamp;
                LabelMultimap eventsByLabel = keyedEvents.eventsByLabel;
                EventLabel label = (EventLabel) subKey;
                Collection collection = (Collection) eventsByLabel.get(label);
                // A label's list is created holding its first timestamp; later timestamps are
                // appended to the existing collection.
                if (collection == null) {
                    ArrayList list = new ArrayList<>(3);
                    if (!list.add(time)) {
                        throw new AssertionError("New Collection violated the Collection spec");
                    }
                    eventsByLabel.put(label, list);
                } else {
                    collection.add(time);
                }
                long now = SystemClock.elapsedRealtime();
                // The dispatch time is stored before the task is queued, so the entry already
                // exists when the executor runs the task.
                if (eventThrottleHost.shouldDispatch(eventKey, now)) {
                    eventThrottleHost.lastDispatchTimes.put(eventKey, now);
                    TaskExecutor
                            .INSTANCE
                            .execute(new DispatchTask(eventThrottleHost, eventKey, (Callback) callback, 17));

                }
                return;
            }
            // Same steps as case 0, with a multimap of kind 1, signal types and a DispatchTask of
            // kind 18.
            case 1: {
                SignalThrottleHost signalThrottleHost = (SignalThrottleHost) owner;
                HashMap pendingEvents = signalThrottleHost.pendingEvents;
                SignalKey signalKey = (SignalKey) key;
                if (!pendingEvents.containsKey(signalKey)) {
                    LabelMultimap eventsByLabel = new LabelMultimap(1);
                    SignalEvents signalEvents = new SignalEvents();
                    if (!eventsByLabel.isEmpty()) {
                        throw new IllegalArgumentException();
                    }
                    signalEvents.eventsByLabel = eventsByLabel;
                    pendingEvents.put(signalKey, signalEvents);
                }
                SignalEvents signalEvents = (SignalEvents) pendingEvents.get(signalKey);
                Long time = timestamp;
                LabelMultimap eventsByLabel = signalEvents.eventsByLabel;
                SignalLabel label = (SignalLabel) subKey;
                Collection collection = (Collection) eventsByLabel.get(label);
                if (collection == null) {
                    ArrayList list = new ArrayList<>(3);
                    if (!list.add(time)) {
                        throw new AssertionError("New Collection violated the Collection spec");
                    }
                    eventsByLabel.put(label, list);
                } else {
                    collection.add(time);
                }
                long now = SystemClock.elapsedRealtime();
                if (signalThrottleHost.shouldDispatch(signalKey, now)) {
                    signalThrottleHost.lastDispatchTimes.put(signalKey, now);
                    TaskExecutor
                            .INSTANCE
                            .execute(new DispatchTask(signalThrottleHost, signalKey, (SignalListener) callback, 18));
                }
                return;
            }
            default: {
                HistoryThrottleHost historyThrottleHost = (HistoryThrottleHost) owner;
                HistoryKey historyKey = (HistoryKey) key;
                // History buckets hold their timestamps directly, adding each one under its entry
                // instead of under a label list.
                if (!historyThrottleHost.pendingEvents.containsKey(historyKey))
                    historyThrottleHost.pendingEvents.put(historyKey, new HistoryTimestamps());
                HistoryTimestamps timestamps = (HistoryTimestamps) historyThrottleHost.pendingEvents.get(historyKey);
                Long time = timestamp;
                timestamps.add((HistoryEntry) subKey, time);
                long now = SystemClock.elapsedRealtime();
                if (historyThrottleHost.shouldDispatch(historyKey, now)) {
                    historyThrottleHost.lastDispatchTimes.put(historyKey, now);
                    TaskExecutor
                            .INSTANCE
                            .execute(new HistoryTask(historyThrottleHost, historyKey, (HistoryCallback) callback, 9));
                }
            }
        }
    }

}
