/*
 * Exercises TypedHolder in three roles: as an XML manifest parser, as a single-range segment
 * index, and as an audio renderer's sink listener. The manifest tests trace chunk start times and
 * defaults, and check that malformed XML raises ParseFailure while stream errors pass through
 * unchanged. The audio test shows that errors are posted to a handler's looper instead of being
 * delivered inline.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    static ParsedManifest parse(String xml) throws IOException {
        InputStream in = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
        // The result is cast, so a parser returning any other type would fail here with
        // ClassCastException.
        return (ParsedManifest) new TypedHolder(28).parseXml(Uri.parse("https://media.invalid/x.ism/Manifest"), new LoadInputStream(in));
    }

    @Test
    public void xmlManifest() throws IOException {
        ParsedManifest manifest = parse("<?xml version=\"1.0\"?><SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\" IsLive=\"TRUE\">"
                + "<StreamIndex Type=\"video\" Name=\"v\" Url=\"q/{start time}\"><c t=\"100\" d=\"20\"/><c d=\"30\"/><c/></StreamIndex>"
                + "<StreamIndex Type=\"audio\"><c d=\"5\"/></StreamIndex></SmoothStreamingMedia>");
        assertEquals("https://media.invalid/x.ism/Manifest", manifest.baseUri);
        assertEquals(2, manifest.majorVersion);
        // With no TimeScale or Duration attribute, timeScale defaults to 10000000 and duration to
        // 0.
        assertEquals(10000000L, manifest.timeScale);
        assertEquals(0L, manifest.duration);
        // The value TRUE in upper case still reads as live.
        assertTrue(manifest.isLive);
        ParsedManifest.Stream video = manifest.streams.get(0);
        assertEquals("video", video.type);
        assertEquals("q/{start time}", video.url);
        // The first c gives t=100, and each later start adds the previous d, so 100 + 20 = 120 and
        // 120 + 30 = 150. The last c has no d and only supplies the start of 150.
        assertEquals(List.of(100L, 120L, 150L), video.chunkStartTimes);
        // A stream whose first c has no t starts at 0.
        assertEquals(List.of(0L), manifest.streams.get(1).chunkStartTimes);
    }

    @Test
    public void malformedManifests() {
        // A wrong root element, a missing or non-numeric MajorVersion, a StreamIndex without Type,
        // and truncated XML each raise ParseFailure.
        for (String xml : new String[] {
                "<Other MajorVersion=\"2\" MinorVersion=\"0\"/>",
                "<SmoothStreamingMedia MinorVersion=\"0\"/>",
                "<SmoothStreamingMedia MajorVersion=\"two\" MinorVersion=\"0\"/>",
                "<SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\"><StreamIndex Name=\"v\"/></SmoothStreamingMedia>",
                "<SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\"><StreamIndex"}) {
            assertThrows(xml, ParseFailure.class, () -> parse(xml));
        }
        IOException failure = new IOException("read failed");
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw failure;
            }
        };
        // A read failure surfaces as the very same IOException object, not wrapped in
        // ParseFailure.
        IOException thrown = assertThrows(IOException.class, () -> new TypedHolder(28).parseXml(Uri.EMPTY, new LoadInputStream(broken)));
        assertSame(failure, thrown);
    }

    @Test
    public void singleSegmentIndex() {
        UriRange range = new UriRange("https://media.invalid/seg", 0, 100);
        SegmentIndex index = new TypedHolder(range, 0);
        // One range serves every time asked: the URL is always the given range, the start time is
        // 0, there is a single segment, and the duration equals the period length passed.
        assertSame(range, index.getSegmentUrl(5000));
        assertEquals(0L, index.getTimeUs(5000));
        assertEquals(1L, index.getSegmentCount(9000));
        assertEquals(9000L, index.getDurationUs(0, 9000));
        // The next-available time is Long.MIN_VALUE + 1, whatever arguments are given.
        assertEquals(-9223372036854775807L, index.getNextSegmentAvailableTimeUs(9000, 1));
        assertTrue(index.isEnabled());
    }

    @Test
    public void audioSinkErrorGoesToListenerOnHandlerThread() {
        Exception[] got = new Exception[1];
        Looper[] on = new Looper[1];
        AudioEventDispatcher dispatcher = new AudioEventDispatcher(new Handler(Looper.getMainLooper()), e -> {
            got[0] = e;
            on[0] = Looper.myLooper();
        });
        Exception error = new IllegalStateException("sink");
        // The error is posted to the handler, so nothing arrives until the main looper is idled.
        new TypedHolder(new AudioRenderer(dispatcher), 0).onAudioSinkError(error);
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(error, got[0]);
        assertSame(Looper.getMainLooper(), on[0]);

        // With a null handler the listener is not called here, which is why fail() never runs.
        new TypedHolder(new AudioRenderer(new AudioEventDispatcher(null, e -> fail())), 0).onAudioSinkError(error);
    }
}
