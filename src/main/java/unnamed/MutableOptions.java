/*
 * Editable options over a new HashMap given to ReadOnlyOptions; insert puts a value under a
 * ConfigOption key.
 */
package unnamed;

import java.util.HashMap;

public class MutableOptions extends ReadOnlyOptions implements EditableConfig {

    public MutableOptions() {
        super(new HashMap<>());
    }

    public void insert(ConfigOption option, Object value) {
        options.put(option, value);
    }
}
