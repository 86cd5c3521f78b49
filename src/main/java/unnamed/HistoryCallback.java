/*
 * Marks a Callback for history dispatch and adds nothing to onDispatch.
 */
package unnamed;

public interface HistoryCallback extends Callback {
}
