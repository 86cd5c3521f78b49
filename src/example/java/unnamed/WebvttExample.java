/*
 * Runs under Robolectric and feeds a UTF-8 WebVTT sample to TaskHolder.parseWebvtt. It prints each
 * cue of the CueResult as start --> end [id] text, showing line breaks in the text as slashes. The
 * second lambda prints whatever the printing consumer threw.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parses a small WebVTT text and prints each cue. Run: mvn -B -q test -Dtest=WebvttExample */
@RunWith(RobolectricTestRunner.class)
public class WebvttExample {

    @Test
    public void printCues() {
        byte[] vtt = ("WEBVTT\n\n"
                + "00:01.000 --> 00:04.000\nHello.\n\n"
                + "intro\n00:00:05.500 --> 00:00:07.250\nTwo\nlines.\n").getBytes(StandardCharsets.UTF_8);
        new TaskHolder(14).parseWebvtt(vtt, 0, vtt.length, result -> {
            for (CueBuilder cue : ((CueResult) result).cues) {
                System.out.println(cue.startTimeUs + " --> " + cue.endTimeUs + " [" + cue.id + "] " + cue.text.replace("\n", " / "));
            }
        }, e -> System.out.println("consumer failed: " + e));
    }
}
