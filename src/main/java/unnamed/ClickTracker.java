/*
 * Logs clicks on views, menu items, dialog buttons and list items under the "ClickTracker" tag;
 * the many View overloads all funnel into trackClick, so changing its output changes every one of
 * them. Nothing is stored, and each call writes one debug line.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Records each tracked click in the log with the clicked view's id name.
 */
public class ClickTracker {

    public static final String TAG = "ClickTracker";

    public static void trackClick(View view) {
        if (view == null) {
            return;
        }
        String name;
        try {
            // The id's resource entry name is preferred, and a view without an id is named by its
            // class's simple name.
            name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            name = String.valueOf(view.getId());
        }
        LogUtil.d(TAG, "click " + name);
    }

    public static void track(View view) {
        trackClick(view);
    }

    public static void trackViewClick(View view) {
        trackClick(view);
    }

    public static void trackViewOnClick(View view) {
        trackClick(view);
    }

    public static void onViewClicked(View view) {
        trackClick(view);
    }

    /**
     * A null menu item logs nothing here, whereas trackMenuItemClick logs "menu click null".
     */
    public static void track(android.view.MenuItem item) {
        if (item != null) {
            LogUtil.d(TAG, "menu " + item.getTitle());
        }
    }

    public static void onViewClick(View view) {
        trackClick(view);
    }

    public static void onClick(View view) {
        trackClick(view);
    }

    public static void onEvent(View view) {
        trackClick(view);
    }

    public static void trackClickEvent(View view) {
        trackClick(view);
    }

    /**
     * Only the button index is logged, e.g. -1 for DialogInterface.BUTTON_POSITIVE; the dialog
     * argument is unused.
     */
    public static void trackDialogClick(DialogInterface dialog, int which) {
        LogUtil.d(TAG, "dialog click " + which);
    }

    /**
     * Logs only the position; parent and view are ignored.
     */
    public static void trackItemClick(AdapterView<?> parent, View view, int position) {
        LogUtil.d(TAG, "item click " + position);
    }

    public static void trackMenuItemClick(MenuItem item) {
        LogUtil.d(TAG, "menu click " + (item == null ? null : item.getTitle()));
    }

    public static void track(DialogInterface dialog, int which) {
        trackDialogClick(dialog, which);
    }
}
