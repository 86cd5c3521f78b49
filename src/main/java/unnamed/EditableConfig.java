package unnamed;

/** Options that can be changed. */
public interface EditableConfig {
}
