package unnamed;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Marks in the log that the no-home page is about to be shown.
 */
public final class l62 {
    private l62() {
    }

    public static void g() {
        LogUtil.d("l62", "go to no-family page");
    }
}
