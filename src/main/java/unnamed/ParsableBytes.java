package unnamed;

/** The Matroska scratch buffers: the same bytes as VttBuffer. */
public class ParsableBytes extends VttBuffer {

    /**
     * The whole array is readable: limit starts equal to size.
     */
    public ParsableBytes(int size) {
        super(size);
    }
}
