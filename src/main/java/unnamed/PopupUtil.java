package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a popup below its anchor, shifted by the offsets.
 */
public final class PopupUtil {

    private PopupUtil() {
    }

    public static void show(PopupWindow popupWindow, View anchor, int xOffset, int yOffset, int gravity) {
        if (popupWindow == null || anchor == null || popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAsDropDown(anchor, xOffset, yOffset, gravity);
    }
}
