package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One parsed cue. id is null when the cue has no identifier line. */
public final class CueBuilder {
    public String id;
    /**
     * Times are in microseconds, as CueParser computes them.
     */
    public long startTimeUs;
    public long endTimeUs;
    public String text;
    public final List<WebvttCssStyle> styles = new ArrayList<>();
}
