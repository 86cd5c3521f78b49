package unnamed;

import java.util.LinkedHashMap;

/** A map that keeps insertion order. */
public class CompactMap extends LinkedHashMap<Object, Object> {

    /**
     * HeaderSet reads one of these with String keys and ImmutableList.Builder values.
     */
    public static CompactMap create() {
        return new CompactMap();
    }
}
