package unnamed;

/** Stream-sharing settings over read-only options. */
public final class SharingConfig implements UseCaseSettings {
    public final ReadOnlyOptions options;

    /**
     * Stored as given, so the caller must pass a copy to keep later edits out.
     */
    public SharingConfig(ReadOnlyOptions options) {
        this.options = options;
    }
}
