/*
 * Holds the FutureCompleter that a chain's steps share; it is null until assigned.
 */
package unnamed;

public class ChainState {
    public FutureCompleter completer;
}
