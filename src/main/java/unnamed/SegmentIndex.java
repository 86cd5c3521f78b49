package unnamed;

/** The segments of a representation. */
public interface SegmentIndex {

    UriRange toPosition(long segmentNum);

    long getZero(long timeUs);

    long getZeroPair(long segmentNum, long periodDurationUs);

    long getZeroLong();

    long getZeroValue(long periodDurationUs, long nowUnixTimeUs);

    long getSecond(long segmentNum, long periodDurationUs);

    long getDefaultDuration(long periodDurationUs, long nowUnixTimeUs);

    long getSegmentCount(long periodDurationUs);

    long getStepValue(long periodDurationUs, long nowUnixTimeUs);

    boolean isEnabled();
}
