package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What is written for one track: the sample bytes and, per sample, its metadata. */
public class TrackOutput {
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    /**
     * The lists are parallel: index i in each describes sample i.
     */
    public final List<Long> timesUs = new ArrayList<>();
    public final List<Integer> flags = new ArrayList<>();
    public final List<Integer> sizes = new ArrayList<>();
    public final List<Integer> offsets = new ArrayList<>();
    public final List<EncryptionInfo> cryptoData = new ArrayList<>();
}
