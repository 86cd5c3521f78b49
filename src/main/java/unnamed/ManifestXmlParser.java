/*
 * Pulls through the XML once, building a ParsedManifest. The root's attributes are read first;
 * then each StreamIndex opens a new stream, and later c elements add chunk start times to it.
 * start and duration carry across the chunks of the current stream, so a chunk without a time can
 * follow the one before it, and both reset at each StreamIndex. Structural and numeric faults are
 * thrown as ParseFailure from malformedManifest.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads a Smooth Streaming client manifest: SmoothStreamingMedia, its StreamIndex and chunk elements. */
public final class ManifestXmlParser {
    public final String baseUri;

    public ManifestXmlParser(String baseUri) {
        this.baseUri = baseUri;
    }

    public Object parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // nextTag skips whitespace to the first tag and throws if it finds other content; the root
        // must be SmoothStreamingMedia.
        parser.nextTag();
        if (!"SmoothStreamingMedia".equals(parser.getName())) {
            throw ParseFailure.malformedManifest("Unexpected root " + parser.getName(), null);
        }
        ParsedManifest manifest = new ParsedManifest();
        manifest.baseUri = baseUri;
        manifest.majorVersion = parseInt(required(parser, "MajorVersion"));
        manifest.minorVersion = parseInt(required(parser, "MinorVersion"));
        // A missing TimeScale means 10000000 ticks, and a missing Duration means 0.
        manifest.timeScale = parseLong(parser.getAttributeValue(null, "TimeScale"), 10000000L);
        manifest.duration = parseLong(parser.getAttributeValue(null, "Duration"), 0L);
        // A missing IsLive, or any value other than true in any case, gives false.
        manifest.isLive = Boolean.parseBoolean(parser.getAttributeValue(null, "IsLive"));
        ParsedManifest.Stream stream = null;
        long start = 0;
        long duration = -1;
        // Only start tags matter, and nesting isn't checked, so a c element joins whichever
        // StreamIndex came last, and a c element before any StreamIndex is ignored.
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("StreamIndex".equals(parser.getName())) {
                stream = new ParsedManifest.Stream();
                stream.type = required(parser, "Type");
                stream.name = parser.getAttributeValue(null, "Name");
                stream.url = parser.getAttributeValue(null, "Url");
                manifest.streams.add(stream);
                start = 0;
                duration = -1;
            } else if ("c".equals(parser.getName()) && stream != null) {
                // A chunk without t starts where the previous one ended.
                String time = parser.getAttributeValue(null, "t");
                if (time != null) {
                    start = parseLong(time, 0L);
                } else if (!stream.chunkStartTimes.isEmpty()) {
                    // Example: c t=0 d=100, then two c elements with only d=100, give start times
                    // 0, 100 and 200; a chunk without t after one without d fails. The first chunk
                    // without t starts at 0.
                    if (duration == -1) {
                        throw ParseFailure.malformedManifest("Unable to infer start time", null);
                    }
                    start += duration;
                }
                // A missing d stores -1, which only matters if the next chunk also lacks t.
                duration = parseLong(parser.getAttributeValue(null, "d"), -1L);
                stream.chunkStartTimes.add(start);
            }
        }
        return manifest;
    }

    private static String required(XmlPullParser parser, String name) throws ParseFailure {
        String value = parser.getAttributeValue(null, name);
        // Only an absent attribute fails here; an empty value passes and is left to the number
        // parsing.
        if (value == null) {
            throw ParseFailure.malformedManifest("Missing attribute " + name, null);
        }
        return value;
    }

    // A number that does not parse makes the manifest malformed, like any other fault in it.
    private static int parseInt(String value) throws ParseFailure {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw ParseFailure.malformedManifest(null, e);
        }
    }

    private static long parseLong(String value, long defaultValue) throws ParseFailure {
        try {
            // A null value returns the default, so only values that are present but badly formed
            // fail.
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw ParseFailure.malformedManifest(null, e);
        }
    }
}
