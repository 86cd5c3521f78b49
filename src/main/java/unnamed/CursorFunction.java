/*
 * A single-method function from one Object to another.
 */
package unnamed;

public interface CursorFunction {

    Object apply(Object obj);
}
