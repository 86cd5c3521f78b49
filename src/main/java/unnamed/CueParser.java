package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CueParser {
    /** "start --> end[ settings]" with [hh:]mm:ss.ttt times; groups 1 start, 2 end, 3 the rest or null. */
    public static final Pattern CUE_HEADER_PATTERN = Pattern.compile(
            "^((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})[ \\t]+-->[ \\t]+((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})([ \\t].*)?$");

    /** Reads the text lines after the timing line, up to and including the blank line. */
    public static CueBuilder parseCue(String id, Matcher header, VttBuffer input, List<WebvttCssStyle> styles) {
        CueBuilder cue = new CueBuilder();
        cue.id = id;
        // "01:02.500" gives (62 * 1000 + 500) * 1000 = 62500000 us.
        cue.startTimeUs = parseTimestampUs(header.group(1));
        cue.endTimeUs = parseTimestampUs(header.group(2));
        StringBuilder text = new StringBuilder();
        String line;
        while ((line = input.readLine(StandardCharsets.UTF_8)) != null && !line.isEmpty()) {
            // A newline goes only between lines, so the text never ends with one.
            text.append(text.length() > 0 ? "\n" : "").append(line);
        }
        cue.text = text.toString();
        // Only rules with no selector, or selecting just this cue's id, apply to the whole cue.
        for (WebvttCssStyle style : styles) {
            if (style.targetTag.isEmpty() && style.targetClasses.isEmpty() && style.targetVoice.isEmpty()
                    && (style.targetId.isEmpty() || style.targetId.equals(id))) {
                cue.styles.add(style);
            }
        }
        return cue;
    }

    private static long parseTimestampUs(String timestamp) {
        // The header pattern requires a dot, so this is never -1 for a matched time.
        int dot = timestamp.indexOf('.');
        long seconds = 0;
        // One to three parts, each multiplying the total by 60 before it is added: 1:02:03 gives
        // 3723 s.
        for (String part : timestamp.substring(0, dot).split(":")) {
            seconds = seconds * 60 + Long.parseLong(part);
        }
        // The pattern allows exactly three digits after the dot, so they are milliseconds.
        return (seconds * 1000 + Long.parseLong(timestamp.substring(dot + 1))) * 1000;
    }
}
