package unnamed;

/** Input over a byte array, read from position on. */
public class ByteInput {
    public final byte[] data;
    /**
     * Starts at 0, and only skipFully and readFully move it.
     */
    public int position;

    public ByteInput(byte[] data) {
        this.data = data;
    }

    /** False only when allowEndOfInput is set and no bytes are left; a shorter input fails. */
    public boolean skipFully(int length, boolean allowEndOfInput) throws ParseFailure {
        if (allowEndOfInput && position == data.length) {
            return false;
        }
        // Written as a subtraction so that position + length cannot overflow int.
        if (length < 0 || length > data.length - position) {
            throw ParseFailure.malformedContainer(null, "Cannot read " + length + " bytes at " + position);
        }
        position += length;
        return true;
    }

    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws ParseFailure {
        // Saved first, because skipFully moves position past the bytes to be copied.
        int start = position;
        if (!skipFully(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(data, start, target, offset, length);
        return true;
    }
}
