package unnamed;

import java.nio.charset.Charset;

/** Bytes read from position up to limit. */
public class VttBuffer {
    /**
     * Empty until reset; position and limit start at 0.
     */
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public VttBuffer() {
    }

    public VttBuffer(int size) {
        data = new byte[size];
        limit = size;
    }

    /**
     * Uses the array as given, without copying, and rewinds to 0.
     */
    public void reset(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }

    /** Keeps the array when it is large enough, else makes a new one. */
    public void reset(int limit) {
        // A reused array keeps old bytes beyond what the caller then writes.
        reset(limit, data.length < limit ? new byte[limit] : data);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public String readString(int length, Charset charset) {
        // Bounds are checked against data.length, not limit.
        String string = new String(data, position, length, charset);
        position += length;
        return string;
    }

    /** The next line without its terminator (\n, \r\n or \r), or null at the limit. */
    public String readLine(Charset charset) {
        // Returns null only at the limit; an empty line gives "".
        if (position >= limit) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != '\n' && data[end] != '\r') {
            end++;
        }
        String line = readString(end - position, charset);
        // A "\r\n" pair counts as one terminator: "a\r\nb" reads "a", then "b".
        if (position < limit && data[position] == '\r') {
            position++;
        }
        if (position < limit && data[position] == '\n') {
            position++;
        }
        return line;
    }

    /** Four bytes, big-endian. */
    public long readUnsignedInt() {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            // Example: bytes 00 00 01 00 give 256; the long keeps values above 2^31 positive.
            value = value << 8 | data[position++] & 0xff;
        }
        return value;
    }
}
