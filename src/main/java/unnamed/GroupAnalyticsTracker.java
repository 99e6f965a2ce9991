package unnamed;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Group statistics: a code scanned for a group is written to the log.
 */
public final class GroupAnalyticsTracker {
    public static final String TAG = "GroupAnalyticsTracker";

    private GroupAnalyticsTracker() {
    }

    public static void scanCallBack(String result, String sourceFrom) {
        LogUtil.d(TAG, "scan " + sourceFrom + ": " + result);
    }
}
