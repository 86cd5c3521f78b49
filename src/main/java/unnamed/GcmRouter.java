package unnamed;

import android.os.Bundle;

/** The messaging transport that the caller hands in. */
public interface GcmRouter {

    Task sendBundle(Bundle bundle);
}
