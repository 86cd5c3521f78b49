/*
 * A callback with one method for a successful result and one for an Exception.
 */
package unnamed;

public interface ResultSink {

    void succeed(Object result);

    void fail(Exception e);
}
