/*
 * Attaches a FutureCompleter, then receives either a completion value or an error.
 */
package unnamed;

public interface FutureResolver {

    Object attachCompleter(FutureCompleter completer);

    void onComplete(Object obj);

    void closeWithError(Throwable error);
}
