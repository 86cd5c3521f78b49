package unnamed;

/** Holds the pending requests by key. */
public class PairSet {
    /**
     * Declared as Object; users cast it to RequestMap.
     */
    public Object requests = new RequestMap();
}
