package unnamed;

/** The tag a capture result carries. */
public interface ResultTarget {
}
