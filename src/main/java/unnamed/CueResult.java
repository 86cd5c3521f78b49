package unnamed;

import java.util.List;

/** The cues of one file, in file order. */
public final class CueResult {
    /**
     * Stored as handed in; the constructor does not copy the list.
     */
    public final List<CueBuilder> cues;

    public CueResult(List<CueBuilder> cues) {
        this.cues = cues;
    }
}
