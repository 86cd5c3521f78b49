/*
 * ChainState for a list future, with no fields beyond the inherited completer.
 */
package unnamed;

public class ListFutureState extends ChainState {
}
