package unnamed;

/** A seek map that can only start from the beginning. */
public class UnseekableMap {
    /**
     * The only state kept; seeking starts from the beginning.
     */
    public final long durationUs;

    public UnseekableMap(long durationUs) {
        this.durationUs = durationUs;
    }
}
