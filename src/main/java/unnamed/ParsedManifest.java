/*
 * A plain mutable holder for a manifest's header values and its streams. The stream list and each
 * stream's chunk start times are final and start empty, so they are filled in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A Smooth Streaming client manifest. */
public final class ParsedManifest {
    public String baseUri;
    public int majorVersion;
    public int minorVersion;
    public long timeScale;
    public long duration;
    public boolean isLive;
    public final List<Stream> streams = new ArrayList<>();

    public static final class Stream {
        public String type;
        public String name;
        public String url;
        public final List<Long> chunkStartTimes = new ArrayList<>();
    }
}
