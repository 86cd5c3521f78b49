package unnamed;

import java.util.HashMap;

/** Label to its list of timestamps. */
public class LabelMultimap extends HashMap<Object, Object> {
    /**
     * kind is kept with the map; no method here reads it.
     */
    public final int kind;

    public LabelMultimap(int kind) {
        this.kind = kind;
    }
}
