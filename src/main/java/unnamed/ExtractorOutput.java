package unnamed;

/** Receives the seek map once the reader has one. */
public class ExtractorOutput {
    public Object seekMap;

    /**
     * Replaces any earlier map, so the last call wins.
     */
    public void seekMap(Object map) {
        seekMap = map;
    }
}
