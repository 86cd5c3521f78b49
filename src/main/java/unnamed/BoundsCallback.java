package unnamed;

import android.view.View;

public interface BoundsCallback {

    View findViewAt(int index);

    int getChildCount();

    int getRemaining();

    int getHorizontalMargin(View view);

    int getEndMargin(View view);

    boolean isEnabled();
}
