/*
 * Supplies views by index, parent and child start and end edges, and an enabled flag.
 */
package unnamed;

import android.view.View;

public interface BoundsCallback {

    View findViewAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);

    boolean isEnabled();
}
