/*
 * Segments are addressed by number, and most lookups take the period duration in microseconds. The
 * availability queries also take the current Unix time in microseconds, so their answers may
 * depend on when they are asked.
 */
package unnamed;

/** The segments of a representation. */
public interface SegmentIndex {

    UriRange getSegmentUrl(long segmentNum);

    long getTimeUs(long segmentNum);

    long getSegmentNum(long timeUs, long periodDurationUs);

    long getFirstSegmentNum();

    long getFirstAvailableSegmentNum(long periodDurationUs, long nowUnixTimeUs);

    long getDurationUs(long segmentNum, long periodDurationUs);

    long getNextSegmentAvailableTimeUs(long periodDurationUs, long nowUnixTimeUs);

    long getSegmentCount(long periodDurationUs);

    long getAvailableSegmentCount(long periodDurationUs, long nowUnixTimeUs);

    boolean isEnabled();
}
