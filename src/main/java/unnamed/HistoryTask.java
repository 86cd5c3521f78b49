/*
 * A DispatchTask for history that passes its four fields through unchanged.
 */
package unnamed;

public class HistoryTask extends DispatchTask {

    public HistoryTask(Object owner, Object key, Object callback, int kind) {
        super(owner, key, callback, kind);
    }
}
