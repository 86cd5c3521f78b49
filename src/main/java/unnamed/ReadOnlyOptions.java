package unnamed;

import java.util.HashMap;

/** Options by key; copyOf gives a copy that later inserts into the original do not reach. */
public class ReadOnlyOptions {
    public final HashMap<ConfigOption, Object> options;

    /**
     * Keeps the map given, not a copy; only copyOf copies.
     */
    public ReadOnlyOptions(HashMap<ConfigOption, Object> options) {
        this.options = options;
    }

    public Object retrieve(ConfigOption option, Object defaultValue) {
        return options.getOrDefault(option, defaultValue);
    }

    public static ReadOnlyOptions copyOf(MutableOptions options) {
        // A shallow copy: later inserts into the source miss it, but values stay shared.
        return new ReadOnlyOptions(new HashMap<>(options.options));
    }
}
