package unnamed;

/** A key's pending events. */
public class KeyedEvents {
    public LabelMultimap eventsByLabel;
}
