/*
 * Precondition helpers: checkArgument throws a bare IllegalArgumentException and checkState an
 * IllegalStateException carrying the message, when the condition is false.
 */
package unnamed;

public final class Checks {

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
