/*
 * A value record: equals and hashCode come from the size, the crop rectangle and degrees.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

public record ResolutionInfoValue(Size size, Rect cropRect, int degrees) {
}
