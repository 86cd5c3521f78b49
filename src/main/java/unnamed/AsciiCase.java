package unnamed;

public final class AsciiCase {

    /** Lower-cases A-Z only, so the result does not depend on the default locale. */
    public static String toLowerCase(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 'A' && chars[i] <= 'Z') {
                chars[i] += 'a' - 'A';
            }
        }
        return new String(chars);
    }
}
