package unnamed;

import java.util.concurrent.CancellationException;

public class FutureCancelledException extends CancellationException {
}
