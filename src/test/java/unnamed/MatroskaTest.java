/*
 * Drives MatroskaReader through a TypedHolder, using the element callbacks a parser would make:
 * start, integer, string and binary values, each keyed by a numeric element id. The tests build a
 * track, feed SimpleBlocks, and check what reaches the track output: bytes, sample sizes, times
 * and flags. Other tests check the exact failure messages for unsupported or malformed input, how
 * cue positions are kept and reset, and how color codes map. Each test gets a fresh reader and
 * holder from the instance fields.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatroskaTest {
    /**
     * The holder forwards every callback to this reader, and the tests then read the reader's
     * fields directly.
     */
    private final MatroskaReader reader = new MatroskaReader(new ExtractorOutput());
    private final TypedHolder holder = new TypedHolder(reader, 0);

    /** Opens track 1 and registers it with an output, as the caller does when a TrackEntry ends. */
    private MkvTrack addTrack() throws ParseFailure {
        holder.startElement(174, 0, 0);
        holder.setLongValue(215, 1);
        MkvTrack track = reader.currentTrack;
        track.trackOutput = new TrackOutput();
        reader.tracks.put(1, track);
        return track;
    }

    /** A SimpleBlock of contentSize bytes: the header given, then filler. */
    private void simpleBlock(int contentSize, int... header) throws ParseFailure {
        byte[] data = new byte[contentSize];
        for (int i = 0; i < header.length; i++) {
            data[i] = (byte) header[i];
        }
        holder.binaryElement(163, contentSize, new ByteInput(data));
    }

    private static void assertFails(String message, ThrowingRunnable runnable) {
        // Both the exception type and its exact message must match.
        assertEquals(message, assertThrows(ParseFailure.class, runnable).getMessage());
    }

    @Test
    public void unlacedSimpleBlockGivesOneKeyFrameSample() throws ParseFailure {
        holder.setLongValue(2807729, 1000000);
        MkvTrack track = addTrack();
        holder.setLongValue(131, 1);
        holder.setStringValue(134, "V_VP9");
        holder.setLongValue(176, 640);
        holder.binaryElement(16981, 2, new ByteInput(new byte[] {(byte) 0xAA, (byte) 0xBB}));
        assertEquals(2, track.type);
        assertEquals("V_VP9", track.codecId);
        assertEquals(640, track.width);
        // Height was never set, so it keeps -1.
        assertEquals(-1, track.height);

        holder.setLongValue(231, 10);
        // Block byte 0x81 selects track 1, bytes 0 and 5 give the block's relative time of 5, and
        // flag byte 0x80 yields sample flag 1. The last three bytes are the sample itself.
        holder.binaryElement(163, 7, new ByteInput(new byte[] {(byte) 0x81, 0, 5, (byte) 0x80, 1, 2, 3}));

        // The stripped header bytes come before each sample's own bytes.
        TrackOutput output = track.trackOutput;
        assertArrayEquals(new byte[] {(byte) 0xAA, (byte) 0xBB, 1, 2, 3}, output.bytes.toByteArray());
        // The time traces as (10 + 5) x 1000000 / 1000 = 15000: the value set just above plus the
        // block's 5, multiplied by the first value set in the test.
        assertEquals(List.of(15000L), output.timesUs);
        assertEquals(List.of(1), output.flags);
        // The size 5 counts the two stored bytes plus the sample's own three.
        assertEquals(List.of(5), output.sizes);
        // blockState returns to 0 once the whole block has been consumed.
        assertEquals(0, reader.blockState);
    }

    @Test
    public void lacedBlocksSplitIntoTheWorkedSizes() throws ParseFailure {
        holder.setLongValue(2807729, 1000000);
        MkvTrack track = addTrack();
        holder.setLongValue(2352003, 20000000);
        holder.setLongValue(231, 0);
        // Xiph: lace bytes 255, 45, 10 give 300 and 10; the last takes 400 - 1 - 7 - 310.
        simpleBlock(400, 0x81, 0, 0, 0x02, 2, 255, 45, 10);
        // Fixed: 97 bytes over 3 samples.
        simpleBlock(101, 0x81, 0, 0, 0x04, 2);
        // EBML: 500 (0x41F4), then raw 60 (0xBC) is -3; the last takes 1015 - 1 - 7 - 997.
        simpleBlock(1015, 0x81, 0, 0, 0x06, 2, 0x41, 0xF4, 0xBC);

        TrackOutput output = track.trackOutput;
        // Flag bytes 0x02, 0x04 and 0x06 pick the three lacing forms in turn, and the following
        // byte 2 means three samples per block, which gives nine sizes. In the fixed block, 96
        // content bytes split into 32 each.
        assertEquals(List.of(300, 10, 82, 32, 32, 32, 500, 497, 10), output.sizes);
        // Samples within one block are spaced 20000 microseconds apart, which is 20000000 / 1000.
        assertEquals(List.of(0L, 20000L, 40000L), output.timesUs.subList(0, 3));
        // The two variable-laced blocks each lose 8 header and lace bytes, and the fixed block
        // adds its three 32-byte samples.
        assertEquals(400 - 8 + 3 * 32 + 1015 - 8, output.bytes.size());
    }

    @Test
    public void unsupportedValuesFail() throws ParseFailure {
        addTrack();
        assertFails("DocType mp4 not supported", () -> holder.setStringValue(17026, "mp4"));
        assertFails("ContentCompAlgo 0 not supported", () -> holder.setLongValue(16980, 0));
        assertFails("Unexpected id: 4660", () -> holder.binaryElement(0x1234, 1, new ByteInput(new byte[1])));
        assertFails("Unexpected SeekID size: 5", () -> holder.binaryElement(21419, 5, new ByteInput(new byte[5])));
        // A first lace byte of 0 carries no length marker bit, so the size cannot be read.
        assertFails("No valid varint length mask found", () -> simpleBlock(20, 0x81, 0, 0, 0x06, 1, 0));
        // A failed block keeps its state, so the next one is started afresh.
        reader.blockState = 0;
        // 0x01 opens an eight-byte size whose value is too large to be accepted as a sample size.
        assertFails("EBML lacing sample size out of range.",
                () -> simpleBlock(20, 0x81, 0, 0, 0x06, 1, 0x01, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF));
    }

    @Test
    public void cuePositionsKeepTheFirstValueUntilReset() throws ParseFailure {
        // Before any Cues element is started, a position value is rejected.
        assertFails("Element 241 must be in a Cues", () -> holder.setLongValue(241, 5));
        holder.startElement(475249515, 0, 0);
        holder.startElement(183, 0, 0);
        holder.setLongValue(241, 100);
        holder.setLongValue(241, 200);
        holder.setLongValue(240, 7);
        // Within one point, only the first value of each position is kept, so 200 and 8 are
        // ignored.
        holder.setLongValue(240, 8);
        assertEquals(100, reader.cueClusterPosition);
        assertEquals(7, reader.cueRelativePosition);

        // Starting another point resets the relative position to -1 and lets the cluster position
        // be set again, this time to 300.
        holder.startElement(183, 0, 0);
        assertEquals(-1, reader.cueRelativePosition);
        holder.setLongValue(241, 300);
        assertEquals(300, reader.cueClusterPosition);
    }

    @Test
    public void colorCodesMapAndUnmappedOnesKeepTheLastValue() throws ParseFailure {
        holder.startElement(174, 0, 0);
        MkvTrack track = reader.currentTrack;
        // Transfer codes 1, 6 and 7 map to 3, 16 to 6 and 18 to 7. Code 2 is unmapped, so the
        // field keeps 7 from the pair before it.
        int[][] transfers = {{1, 3}, {6, 3}, {7, 3}, {16, 6}, {18, 7}, {2, 7}};
        for (int[] pair : transfers) {
            holder.setLongValue(21946, pair[0]);
            assertEquals(pair[1], track.colorTransfer);
        }
        // Primary code 1 maps to 1, codes 4 to 7 map to 2 and 9 maps to 6. Unmapped 3 leaves 6 in
        // place.
        int[][] primaries = {{1, 1}, {4, 2}, {5, 2}, {6, 2}, {7, 2}, {9, 6}, {3, 6}};
        for (int[] pair : primaries) {
            holder.setLongValue(21947, pair[0]);
            assertEquals(pair[1], track.colorSpace);
        }
        // After these settings the track reports that it has color info.
        assertTrue(track.hasColorInfo);
    }
}
