/*
 * An IOException for input that cannot be parsed. malformedContainer keeps only detail as the
 * message and sets no cause, while malformedManifest keeps both message and cause.
 */
package unnamed;

import java.io.IOException;

/** A container or manifest that cannot be parsed. */
public class ParseFailure extends IOException {

    public ParseFailure(String message, Throwable cause) {
        super(message, cause);
    }

    public static ParseFailure malformedContainer(String message, String detail) {
        return new ParseFailure(detail, null);
    }

    public static ParseFailure malformedManifest(String message, Throwable cause) {
        return new ParseFailure(message, cause);
    }
}
