package unnamed;

import java.util.Set;

/** One loaded task. */
public record QueuedTask(long id, byte[] payload, Set metadata) {
}
