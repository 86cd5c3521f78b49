package unnamed;

import java.util.HashSet;

/** Holds the flags added. */
public class FlagSetBuilder extends HashSet<Integer> {
}
