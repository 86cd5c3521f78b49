package unnamed;

/** Reads EBML variable-length integers. */
public class VarintReader {
    public int lastLength;
    private final byte[] buffer = new byte[8];

    /** -1 when allowEndOfInput is set and the input is at its end. */
    public long readUnsignedVarint(ByteInput input, boolean allowEndOfInput, boolean removeLengthMask, int maxLength)
            throws ParseFailure {
        // A missing first byte is end of input only with allowEndOfInput; it then returns -1.
        if (!input.readFully(buffer, 0, 1, allowEndOfInput)) {
            return -1;
        }
        // The count of leading zero bits gives how many bytes follow the first one.
        int length = 0;
        // maxLength above 8 is capped, since a long holds at most 8 bytes.
        for (int i = 0; i < Math.min(maxLength, 8); i++) {
            // Example: first byte 0x40 has its marker at the second bit, so length is 2.
            if ((buffer[0] & 0x80 >> i) != 0) {
                length = i + 1;
                break;
            }
        }
        // No marker bit within the allowed width, as with a zero first byte.
        if (length == 0) {
            throw ParseFailure.malformedContainer(null, "No valid varint length mask found");
        }
        input.readFully(buffer, 1, length - 1, false);
        long value = buffer[0] & 0xff;
        if (removeLengthMask) {
            // Clears the marker: bytes 0x40 0x01 give 1 with the mask removed, 0x4001 without.
            value &= ~(0x80 >> (length - 1));
        }
        for (int i = 1; i < length; i++) {
            value = value << 8 | buffer[i] & 0xff;
        }
        // Counts the marker byte; it is only set after a successful read.
        lastLength = length;
        return value;
    }
}
