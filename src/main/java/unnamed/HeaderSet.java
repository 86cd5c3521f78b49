/*
 * Builds an ordered map from header name to its values out of a builder's accumulated lists, and
 * maps names to their standard spelling. Entries keep the insertion order of the source
 * CompactMap, which is a LinkedHashMap.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The headers of a request, name to values in order. */
public final class HeaderSet {
    public static final String[] STANDARD_NAMES = {
        "Accept", "Accept-Encoding", "Accept-Language", "Allow", "Authorization", "Bandwidth",
        "Blocksize", "Cache-Control", "Connection", "Content-Base", "Content-Encoding",
        "Content-Language", "Content-Length", "Content-Location", "Content-Type", "CSeq", "Date",
        "Expires", "Location", "Proxy-Authenticate", "Proxy-Require", "Public", "Range",
        "RTP-Info", "RTCP-Interval", "Scale", "Session", "Speed", "Supported", "Timestamp",
        "Transport", "User-Agent", "Via", "WWW-Authenticate"};
    public final LinkedHashMap<String, List<String>> headers = new LinkedHashMap<>();

    public HeaderSet(TypedHolder builder) {
        // The casts require builder.target to be a TypedHolder whose target is a CompactMap, and
        // any other type throws ClassCastException; a null map leaves the headers empty.
        CompactMap map = (CompactMap) ((TypedHolder) builder.target).target;
        if (map != null) {
            for (Map.Entry<Object, Object> header : map.entrySet()) {
                // Each ImmutableList.Builder is built here into an immutable list, and each name
                // is kept exactly as it was stored.
                headers.put((String) header.getKey(), ((ImmutableList.Builder<String>) header.getValue()).build());
            }
        }
    }

    /** A standard name in its usual spelling, matched without regard to case; others as given. */
    public static String normalizeName(String name) {
        // A linear, case-insensitive scan, so "content-type" gives "Content-Type", "cseq" gives
        // "CSeq", and "X-Custom" comes back unchanged.
        for (String standard : STANDARD_NAMES) {
            if (standard.equalsIgnoreCase(name)) {
                return standard;
            }
        }
        return name;
    }
}
