/*
 * Throws NullPointerException for a null entry name or value; the name is checked first, so an
 * entry with both null reports the name.
 */
package unnamed;

public final class EntryChecks {

    public static void check(Object name, Object value) {
        if (name == null) {
            throw new NullPointerException("null name in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + name + "=null");
        }
    }
}
