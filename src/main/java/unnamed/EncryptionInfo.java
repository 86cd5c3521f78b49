package unnamed;

/** How a track's samples are encrypted and with which key. */
public class EncryptionInfo {
    /**
     * commitSampleToOutput records the same instance for every sample of its track.
     */
    public final int mode;
    public final int encryptedBlocks;
    public final int clearBlocks;
    public final byte[] keyId;

    public EncryptionInfo(int mode, int encryptedBlocks, int clearBlocks, byte[] keyId) {
        this.mode = mode;
        this.encryptedBlocks = encryptedBlocks;
        this.clearBlocks = clearBlocks;
        this.keyId = keyId;
    }
}
