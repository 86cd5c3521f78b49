package unnamed;

import android.graphics.Rect;
import android.view.ViewGroup;

/** Margin layout params with the item's decoration insets. */
public class ItemLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * Starts all zero and is never replaced, since the field is final.
     */
    public final Rect decorInsets = new Rect();

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
