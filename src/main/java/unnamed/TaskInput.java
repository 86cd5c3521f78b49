/*
 * A marker for the input that a Client handles; it declares no methods.
 */
package unnamed;

public interface TaskInput {
}
