/*
 * Collects a key's pending history timestamps per entry, in the order entries are first seen.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** A key's pending history: each entry's timestamps. */
public class HistoryTimestamps {
    public final LinkedHashMap<HistoryEntry, List<Long>> timestamps = new LinkedHashMap<>();

    public void add(HistoryEntry entry, Long time) {
        // The first add for an entry creates its list and later adds append to it, duplicates
        // included.
        timestamps.computeIfAbsent(entry, e -> new ArrayList<>()).add(time);
    }
}
