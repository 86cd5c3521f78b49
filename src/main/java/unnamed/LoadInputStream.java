package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/** The loader's stream over a source stream. */
public class LoadInputStream extends FilterInputStream {

    /**
     * Reads pass straight to source, and closing this closes source too.
     */
    public LoadInputStream(InputStream source) {
        super(source);
    }
}
