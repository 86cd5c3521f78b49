/*
 * Wraps a Map so that two instances are equal, and hash alike, exactly when their maps are. EMPTY
 * wraps an immutable empty map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class SettingsMap {
    public static final SettingsMap EMPTY = new SettingsMap(Collections.emptyMap());
    public final Map values;

    public SettingsMap(Map values) {
        this.values = values;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SettingsMap && values.equals(((SettingsMap) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
