package unnamed;

public final class StringConstants {
    public static final String DEFAULT = "";
}
