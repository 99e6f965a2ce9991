package unnamed;

import android.view.View;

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
}
