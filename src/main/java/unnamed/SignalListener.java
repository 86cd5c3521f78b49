/*
 * A Callback subtype that declares no methods of its own.
 */
package unnamed;

public interface SignalListener extends Callback {
}
