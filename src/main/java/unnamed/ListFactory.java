package unnamed;

import java.util.Collections;
import java.util.List;

public final class ListFactory {

    public static ListBuilder builderWithCapacity(int capacity) {
        return new ListBuilder(capacity);
    }

    /** An unmodifiable one-element list. */
    public static List of(Object element) {
        return Collections.singletonList(element);
    }
}
