/*
 * Feeds WebVTT text to TaskHolder's parseWebvtt, which reads a byte range, passes each result to a
 * consumer, and sends errors to a handler. The tests check the cues and CSS styles it builds. They
 * cover the header with and without a byte order mark, note and style blocks, cue ids, times and
 * multi-line text, and rules for all cues or for one cue id. They also cover colour formats,
 * malformed declarations, and how failures reach either the caller or the handler.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebvttTest {

    /**
     * Expects exactly one result, a CueResult, and any reported error fails the test.
     */
    private static List<CueBuilder> parse(String vtt) {
        List<Object> results = new ArrayList<>();
        byte[] bytes = vtt.getBytes(StandardCharsets.UTF_8);
        new TaskHolder(14).parseWebvtt(bytes, 0, bytes.length, results::add, e -> fail("" + e));
        assertEquals(1, results.size());
        return ((CueResult) results.get(0)).cues;
    }

    @Test
    public void parsesWholeFile() {
        String vtt = "WEBVTT - title\nKind: captions\n\nNOTE a comment\nmore\n\n"
                + "STYLE\n::cue { color: yellow; font-size: 50%; }\n::cue(#two) { font-weight: bold; }\n\n"
                + "00:01.000 --> 00:02.500\nHello\n\n"
                + "two\n01:00:00.000 --> 01:00:01.250 align:start\nLine one\nLine two\n";
        // The bytes around the range must be ignored.
        byte[] file = vtt.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[file.length + 4];
        System.arraycopy(file, 0, data, 2, file.length);
        data[data.length - 1] = 'x';
        List<Object> results = new ArrayList<>();
        // Offset 2 with the file's own length keeps the parse off the padding bytes on both sides.
        new TaskHolder(14).parseWebvtt(data, 2, file.length, results::add, e -> fail("" + e));
        List<CueBuilder> cues = ((CueResult) results.get(0)).cues;

        assertEquals(2, cues.size());
        CueBuilder first = cues.get(0);
        CueBuilder second = cues.get(1);
        // A cue without an id line has a null id.
        assertNull(first.id);
        // 00:01.000 is 1,000,000 microseconds, and the hour form 01:00:00.000 is 3,600,000,000.
        assertEquals(1_000_000L, first.startTimeUs);
        assertEquals(2_500_000L, first.endTimeUs);
        assertEquals("Hello", first.text);
        assertEquals("two", second.id);
        assertEquals(3_600_000_000L, second.startTimeUs);
        assertEquals(3_601_250_000L, second.endTimeUs);
        // The cue's text lines are joined with a newline.
        assertEquals("Line one\nLine two", second.text);

        // The first cue matches only the bare ::cue rule. The second, with id two, also matches
        // ::cue(#two), and both cues share one style object for the bare rule.
        assertEquals(1, first.styles.size());
        assertEquals(2, second.styles.size());
        WebvttCssStyle all = first.styles.get(0);
        assertSame(all, second.styles.get(0));
        assertTrue(all.hasFontColor);
        // yellow becomes opaque 0xFFFFFF00. 50% gives size 50 with unit 3, and bold is -1 because
        // this rule does not set it.
        assertEquals(0xFFFFFF00, all.fontColor);
        assertEquals(50f, all.fontSize, 0f);
        assertEquals(3, all.fontSizeUnit);
        assertEquals(-1, all.bold);
        assertEquals(1, second.styles.get(1).bold);
    }

    @Test
    public void missingHeaderThrows() {
        try {
            parse("WEBVT\n\n00:01.000 --> 00:02.000\nHi\n");
            fail();
        } catch (IllegalArgumentException e) {
            // A bad header reaches the caller as an IllegalArgumentException wrapping the
            // ParseFailure.
            assertTrue(e.getCause() instanceof ParseFailure);
        }
        // A byte order mark (EF BB BF) may stand before the header.
        assertEquals("Hi", parse("\uFEFFWEBVTT\n\n00:00.000 --> 00:01.000\nHi\n").get(0).text);
    }

    @Test
    public void styleAfterFirstCueThrows() {
        try {
            parse("WEBVTT\n\n00:01.000 --> 00:02.000\nHi\n\nSTYLE\n::cue { color: red; }\n");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("A style block was found after the first cue.", e.getMessage());
        }
    }

    @Test
    public void consumerFailureGoesToErrorHandler() {
        RuntimeException thrown = new IllegalStateException();
        List<RuntimeException> errors = new ArrayList<>();
        byte[] bytes = "WEBVTT\n".getBytes(StandardCharsets.UTF_8);
        // An exception thrown by the consumer reaches the error handler once, as the same object,
        // and does not escape parseWebvtt.
        new TaskHolder(14).parseWebvtt(bytes, 0, bytes.length, r -> { throw thrown; }, errors::add);
        assertEquals(1, errors.size());
        assertSame(thrown, errors.get(0));
    }

    @Test
    public void selectorPartsLimitWholeCueRulesAndCutOffRuleIsDropped() {
        // The full selector still parses (the next rule survives) but has a tag, classes and a voice,
        // so it is not a whole-cue rule. A bracket that is not a voice is removed. The last rule has no '}'.
        List<CueBuilder> cues = parse("WEBVTT\n\nSTYLE\n"
                + "::cue(v#two.a.b[voice=\"Bob\"]) { font-style: italic; }\n"
                + "::cue(#two[lang]) { /* note */ text-decoration: underline; }\n"
                + "::cue(#two) { color: red;\n\n"
                + "two\n00:00.000 --> 00:01.000\nx\n");
        List<WebvttCssStyle> styles = cues.get(0).styles;
        assertEquals(1, styles.size());
        // The comment inside the second rule does not stop underline from being read. italic stays
        // -1 because the first rule does not apply to this cue.
        assertEquals(1, styles.get(0).underline);
        assertEquals(-1, styles.get(0).italic);
    }

    @Test
    public void parsesRgbaAndHexAlphaColours() {
        WebvttCssStyle style = parse("WEBVTT\n\nSTYLE\n"
                + "::cue { color: rgba(255, 0, 0, 0.5); background-color: #00ff0080; }\n\n"
                + "00:00.000 --> 00:01.000\nx\n").get(0).styles.get(0);
        // The rgba alpha of 0.5 becomes 0x80 in the top byte. Hex #RRGGBBAA moves its last pair,
        // 80, to the front.
        assertEquals(0x80FF0000, style.fontColor);
        assertTrue(style.hasBackgroundColor);
        assertEquals(0x8000FF00, style.backgroundColor);
    }

    @Test
    public void declarationWithoutNameIsSkipped() throws Exception {
        // Parsed on a daemon thread with a bounded wait: Robolectric's timeout only interrupts, so a
        // loop that never ends would hang the build instead of failing.
        WebvttCssStyle style = CompletableFuture.supplyAsync(() -> parse("WEBVTT\n\nSTYLE\n::cue { ;; color red; font-weight: bold; }\n\n"
                + "00:00.000 --> 00:01.000\nx\n")).get(10, TimeUnit.SECONDS).get(0).styles.get(0);
        // Empty declarations and one without a colon are skipped, and parsing still reaches
        // font-weight, which sets bold to 1. No colour is set.
        assertEquals(1, style.bold);
        assertTrue(!style.hasFontColor);
    }
}
