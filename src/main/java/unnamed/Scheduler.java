package unnamed;

/** Names the destination whose tasks are queued. */
public record Scheduler(String name) {
}
