package unnamed;

/** A named payload encoding. */
public record PayloadEncoding(String name) {
}
