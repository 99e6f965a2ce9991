package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a popup below an anchor view, shifted by the offsets and aligned by gravity.
 */
public final class PopupWindowHelper {
    private PopupWindowHelper() {
    }

    public static void show(PopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
        popup.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
