/*
 * Holds the mutable state of a single Matroska parse: segment and seek positions, cue-point
 * fields, the current TrackEntry, the block being read, and the tracks in a SparseArray. Its own
 * methods check that an element sits inside the right parent, scale timecodes, gather header bytes
 * in scratch, and write samples to each track's TrackOutput and commit them.
 */
package unnamed;

import android.util.SparseArray;
import java.util.Arrays;

/** The Matroska parse state that TypedHolder's element handlers read and set. */
public class MatroskaReader {
    /**
     * A sentinel one above Long.MIN_VALUE for times not read yet; every time field starts at it.
     */
    public static final long UNSET_TIME = -9223372036854775807L;

    public final ExtractorOutput extractorOutput;
    public final VarintReader varintReader = new VarintReader();
    public final SparseArray<MkvTrack> tracks = new SparseArray<>();
    public final ParsableBytes scratch = new ParsableBytes(4);
    public final ParsableBytes seekEntryIdBytes = new ParsableBytes(4);
    public final ParsableBytes blockAdditionalData = new ParsableBytes(0);

    public boolean isWebm;
    public long timecodeScale = UNSET_TIME;
    public long durationTimecode = UNSET_TIME;
    public long durationUs = UNSET_TIME;
    public long segmentContentPosition = -1;
    public long segmentContentSize = -1;
    public int seekEntryId = -1;
    public long seekEntryPosition = -1;
    public boolean seekForCuesEnabled;
    public boolean seekForCues;
    public boolean seekMapSent;
    public boolean cuesSeen;
    public long cuesContentPosition = -1;
    public long cueTimeUs = UNSET_TIME;
    public long cueClusterPosition = -1;
    public long cueRelativePosition = -1;
    public int cueTrackNumber = -1;
    /**
     * Null outside a TrackEntry, which is the case assertInTrack checks for.
     */
    public MkvTrack currentTrack;

    public long clusterTimecodeUs = UNSET_TIME;
    public int blockState;
    public int blockTrackNumber;
    public int blockTrackNumberLength;
    public long blockTimeUs = UNSET_TIME;
    public long blockDurationUs = UNSET_TIME;
    public int blockFlags;
    public int blockSampleCount;
    public int blockSampleIndex;
    public int[] blockSampleSizes;
    public boolean blockHasReferenceBlock;
    public int blockAdditionalId;
    public long discardPaddingNs;

    public MatroskaReader(ExtractorOutput extractorOutput) {
        this.extractorOutput = extractorOutput;
    }

    public void assertInTrack(int id) throws ParseFailure {
        if (currentTrack == null) {
            throw ParseFailure.malformedContainer(null, "Element " + id + " must be in a TrackEntry");
        }
    }

    public void assertInCues(int id) throws ParseFailure {
        if (!cuesSeen) {
            throw ParseFailure.malformedContainer(null, "Element " + id + " must be in a Cues");
        }
    }

    /** timecodeScale is in ns per timecode unit. */
    public long scaleTimecodeToUs(long timecode) throws ParseFailure {
        if (timecodeScale == UNSET_TIME) {
            throw ParseFailure.malformedContainer(null, "Can't scale timecode prior to timecodeScale being set.");
        }
        // Example: a scale of 1000000 ns and timecode 1500 give 1500 * 1000000 / 1000 = 1500000
        // µs; multiplying before dividing keeps precision until the final step.
        return timecode * timecodeScale / 1000;
    }

    /** Reads on until scratch holds n bytes; scratch.limit is the count held. */
    public void readScratch(ByteInput input, int n) throws ParseFailure {
        // Calls accumulate: limit counts the bytes already held, so a growing n reads only the new
        // bytes. limit is never lowered here, so starting a fresh header needs it reset first.
        if (scratch.limit >= n) {
            return;
        }
        if (scratch.data.length < n) {
            // Grows to double the length or to n, whichever is larger, keeping the bytes held:
            // length 4 with n 6 gives 8, and with n 20 gives 20.
            scratch.data = Arrays.copyOf(scratch.data, Math.max(scratch.data.length * 2, n));
        }
        // readFully throws ParseFailure on short input before moving position, so limit only
        // advances after a full read.
        input.readFully(scratch.data, scratch.limit, n - scratch.limit, false);
        scratch.limit = n;
    }

    /** Writes the stripped header bytes, then size bytes of input; gives the count written. */
    public int writeSampleData(ByteInput input, MkvTrack track, int size, boolean isBlockGroup) throws ParseFailure {
        // isBlockGroup changes nothing here: both block kinds write the same way.
        if (size < 0) {
            throw ParseFailure.malformedContainer(null, "Negative sample size: " + size);
        }
        // A negative size is rejected first because the allocation would throw otherwise; reading
        // the whole sample before any write means a short input fails before the track output
        // changes.
        byte[] sample = new byte[size];
        input.readFully(sample, 0, size, false);
        int written = size;
        if (track.sampleStrippedBytes != null) {
            track.trackOutput.bytes.writeBytes(track.sampleStrippedBytes);
            // Example: 2 stripped bytes and a size of 10 return 12.
            written += track.sampleStrippedBytes.length;
        }
        track.trackOutput.bytes.writeBytes(sample);
        return written;
    }

    public void commitSampleToOutput(MkvTrack track, long timeUs, int flags, int size, int offset) {
        TrackOutput output = track.trackOutput;
        // Adds one entry to each of five parallel lists, so index i in every list describes the
        // same sample; cryptoData is the track's value at commit time.
        output.timesUs.add(timeUs);
        output.flags.add(flags);
        output.sizes.add(size);
        output.offsets.add(offset);
        output.cryptoData.add(track.cryptoData);
    }
}
