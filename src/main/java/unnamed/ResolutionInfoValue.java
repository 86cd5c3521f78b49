package unnamed;

import android.graphics.Rect;
import android.util.Size;

import java.util.Objects;

public record ResolutionInfoValue(Size size, Rect cropRect, int degrees) {

    /** A kind-21 TypedHolder compares as the value it holds; hashCode stays the record's. */
    @Override
    public boolean equals(Object other) {
        if (other instanceof TypedHolder holder && holder.kind == 21) {
            other = holder.target;
        }
        return other instanceof ResolutionInfoValue value && Objects.equals(size, value.size)
                && Objects.equals(cropRect, value.cropRect) && degrees == value.degrees;
    }
}
