package unnamed;

/** Parses a whole subtitle file and hands the result to a consumer. */
public interface TextParser {
    int getType();

    /**
     * The data to read is length bytes starting at offset.
     */
    void parseWebvtt(byte[] data, int offset, int length, ResultConsumer consumer, ErrorHandler errorHandler);
}
