package unnamed;

import android.content.Context;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Page statistics: opened pages are written to the log.
 */
public final class PageTracker {
    public static final String TAG = "PageTracker";

    private PageTracker() {
    }

    public static void trackPage(Context context, String page) {
        LogUtil.d(TAG, "page " + page);
    }
}
