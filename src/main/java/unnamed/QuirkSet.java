package unnamed;

import java.util.List;

/** The quirks a device has. */
public final class QuirkSet {
    public final List<Object> quirks;

    public QuirkSet(List<Object> quirks) {
        this.quirks = quirks;
    }

    /** The first quirk of that class, or null. */
    public Object get(Class<?> cls) {
        // List order decides the result when several quirks match.
        for (Object quirk : quirks) {
            // isInstance also matches subclasses of cls.
            if (cls.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
