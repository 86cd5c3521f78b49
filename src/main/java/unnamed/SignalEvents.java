/*
 * A KeyedEvents subclass that adds no members of its own.
 */
package unnamed;

public class SignalEvents extends KeyedEvents {
}
