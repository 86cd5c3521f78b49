package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** A view group that keeps its laid-out width; the caller places its children. */
public class ListLayout extends ViewGroup {
    public int width;

    public ListLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Holds the last size change, so it is 0 until the first one.
        width = w;
    }

    /**
     * Left empty: children stay where the caller put them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /**
     * Start and end follow layout direction, so in right-to-left layouts start is the right side.
     */
    public int getStartPadding() {
        return getPaddingStart();
    }

    public int getEndPadding() {
        return getPaddingEnd();
    }
}
