package unnamed;

import java.util.Set;

/**
 * One "::cue" rule. Empty selector parts match anything. underline, bold, italic, fontSizeUnit and
 * rubyPosition are -1 when unset; fontSizeUnit is 1 px, 2 em, 3 %; rubyPosition is 1 over, 2 under.
 */
public final class WebvttCssStyle {
    public String targetId;
    public String targetTag;
    public Set<String> targetClasses;
    public String targetVoice;
    public String fontFamily;
    public int fontColor;
    /**
     * fontColor counts only when this is set.
     */
    public boolean hasFontColor;
    public int backgroundColor;
    /**
     * backgroundColor counts only when this is set.
     */
    public boolean hasBackgroundColor;
    public int underline;
    public int bold;
    public int italic;
    /**
     * Meaningful only when fontSizeUnit is not -1.
     */
    public float fontSize;
    public int fontSizeUnit;
    public int rubyPosition;
    public boolean combineUpright;
}
