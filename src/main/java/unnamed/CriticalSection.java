/*
 * Work whose execute call returns a single Object result.
 */
package unnamed;

public interface CriticalSection {

    Object execute();
}
