package unnamed;

/** The caller's label. */
public interface SignalLabel {
}
