/*
 * Pure static lookups with no shared state, so each call is an independent switch.
 */
package unnamed;

/** Maps Matroska color codes to the player's; -1 when a code has no mapping. */
public final class ColorMapping {
    private ColorMapping() {
    }

    public static int fromTransferCharacteristics(int transfer) {
        switch (transfer) {
            // Several codes share one result, so the mapping can't be reversed: transfer 1, 6 and
            // 7 all give 3, and primaries 4 to 7 all give 2.
            case 1:
            case 6:
            case 7:
                return 3;
            case 16:
                return 6;
            case 18:
                return 7;
            default:
                // Callers must check for -1 before using the result.
                return -1;
        }
    }

    public static int fromPrimaries(int primaries) {
        switch (primaries) {
            case 1:
                return 1;
            case 4:
            case 5:
            case 6:
            case 7:
                return 2;
            case 9:
                return 6;
            default:
                return -1;
        }
    }
}
