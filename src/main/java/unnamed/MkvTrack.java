/*
 * Plain mutable holder of one Matroska track's metadata, filled field by field as elements are
 * parsed: codec and flags, video geometry and colour, audio format, and the TrackOutput that
 * receives samples.
 */
package unnamed;

/** One TrackEntry; TypedHolder sets the defaults when the entry starts. */
public class MkvTrack {
    public int type;
    public int number;
    public String codecId;
    public String name;
    public String language;
    public boolean isWebm;
    public boolean flagDefault;
    public boolean flagForced;
    public boolean auxiliaryFlag;
    public int defaultSampleDurationNs;
    public long codecDelayNs;
    public long seekPreRollNs;
    public byte[] codecPrivate;
    /**
     * When this is non-null, MatroskaReader.writeSampleData writes these bytes ahead of every
     * sample and counts them in the size it returns.
     */
    public byte[] sampleStrippedBytes;
    public boolean hasContentEncryption;
    /**
     * commitSampleToOutput adds this reference to every committed sample's crypto entry, so a
     * change here affects only later commits.
     */
    public EncryptionInfo cryptoData;
    public int blockAddIdType;
    public int maxBlockAdditionId;
    public byte[] dolbyVisionConfigBytes;

    public int width;
    public int height;
    public int displayWidth;
    public int displayHeight;
    public int displayUnit;
    public int stereoMode;
    public int projectionType;
    public byte[] projectionData;
    public float projectionPoseYaw;
    public float projectionPosePitch;
    public float projectionPoseRoll;
    public boolean hasColorInfo;
    public int bitsPerChannel;
    public int colorSpace;
    public int colorTransfer;
    public int colorRange;
    public int maxContentLuminance;
    public int maxFrameAverageLuminance;
    public float primaryRChromaticityX;
    public float primaryRChromaticityY;
    public float primaryGChromaticityX;
    public float primaryGChromaticityY;
    public float primaryBChromaticityX;
    public float primaryBChromaticityY;
    public float whitePointChromaticityX;
    public float whitePointChromaticityY;
    public float maxMasteringLuminance;
    public float minMasteringLuminance;

    public int channelCount;
    public int sampleRate;
    public int audioBitDepth;

    /**
     * Must be set before writeSampleData or commitSampleToOutput use the track, because both
     * dereference it directly.
     */
    public TrackOutput trackOutput;
}
