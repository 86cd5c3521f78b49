/*
 * An option key matched by identity, since equals isn't overridden; it prints as its name.
 */
package unnamed;

/** An option key. */
public final class ConfigOption {
    public final String name;

    public ConfigOption(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
