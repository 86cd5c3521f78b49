package unnamed;

import java.nio.charset.StandardCharsets;

public final class WebvttHeaderParser {

    /** Consumes the first line, which must start with WEBVTT after an optional byte order mark. */
    public static void validateFileHeader(VttBuffer input) throws ParseFailure {
        String line = input.readLine(StandardCharsets.UTF_8);
        // The line is decoded as UTF-8, so a byte order mark shows up as U+FEFF and is stripped.
        if (line != null && line.startsWith("\uFEFF")) {
            line = line.substring(1);
        }
        // Empty input gives null, reported as "Got null"; text after WEBVTT on the line is
        // accepted.
        if (line == null || !line.startsWith("WEBVTT")) {
            throw new ParseFailure("Expected WEBVTT. Got " + line, null);
        }
    }
}
