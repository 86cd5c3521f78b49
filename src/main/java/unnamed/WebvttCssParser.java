/*
 * Tokenizes CSS read from a VttBuffer. Each token call skips whitespace and comments, then returns
 * either a run of identifier characters or one other character, and advances position past it. The
 * shared StringBuilder is cleared and reused for every identifier, and styleInput starts empty.
 * The two patterns match a voice selector and a font size.
 */
package unnamed;

import java.util.regex.Pattern;

/** Scratch state and tokenizer for the CSS of WebVTT STYLE blocks. */
public final class WebvttCssParser {
    /**
     * Group 1 is the text between the quotes: [voice="narrator"] gives narrator.
     */
    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    /**
     * Group 1 is the number and group 2 the unit: 1.5em gives 1.5 and em, and .5px also matches.
     * 5. does not match, because a digit must follow the dot.
     */
    public static final Pattern FONT_SIZE_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");

    public final StringBuilder stringBuilder = new StringBuilder();
    public final VttBuffer styleInput = new VttBuffer();

    /** Skips whitespace and comments; an unclosed comment runs to the limit. */
    public static void skipWhitespaceAndComments(VttBuffer input) {
        while (input.bytesLeft() > 0) {
            byte b = input.data[input.position];
            if (b == ' ' || b == '\t' || b == '\r' || b == '\n' || b == '\f') {
                input.position++;
            } else if (b == '/' && input.bytesLeft() >= 2 && input.data[input.position + 1] == '*') {
                int p = input.position + 2;
                while (p + 1 < input.limit && !(input.data[p] == '*' && input.data[p + 1] == '/')) {
                    p++;
                }
                input.position = Math.min(p + 2, input.limit);
            } else {
                return;
            }
        }
    }

    /** Null at the limit, else an identifier run or a single other character. */
    public static String parseNextToken(VttBuffer input, StringBuilder stringBuilder) {
        skipWhitespaceAndComments(input);
        if (input.bytesLeft() == 0) {
            return null;
        }
        String identifier = parseIdentifier(input, stringBuilder);
        // An empty identifier means the next byte is not an identifier character. That one byte is
        // consumed and returned as a one-character token, such as "{"; masking with 0xFF maps it
        // to a char in 0 to 255.
        return identifier.isEmpty() ? String.valueOf((char) (input.data[input.position++] & 0xFF)) : identifier;
    }

    /** Reads ASCII letters, digits and '#', '-', '.', '_'; may be empty. */
    public static String parseIdentifier(VttBuffer input, StringBuilder stringBuilder) {
        stringBuilder.setLength(0);
        while (input.bytesLeft() > 0) {
            // A plain cast sign-extends bytes of 0x80 and above to chars far above 'z'. These
            // match no range, so they end the identifier.
            char c = (char) input.data[input.position];
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '#' || c == '-' || c == '.' || c == '_') {
                stringBuilder.append(c);
                input.position++;
            } else {
                break;
            }
        }
        return stringBuilder.toString();
    }
}
