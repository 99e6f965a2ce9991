package unnamed;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Marks in the log that the no-home page is about to be shown.
 */
public final class NoFamilyPageTracker {
    private NoFamilyPageTracker() {
    }

    public static void trackGoToNoFamilyPage() {
        LogUtil.d("NoFamilyPageTracker", "go to no-family page");
    }
}
