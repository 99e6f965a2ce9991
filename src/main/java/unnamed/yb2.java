package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.api.logger.LogUtil;

/** Page starts and closes with a transition type (obfuscated name kept from its callers; transitions are not drawn here). */
public final class yb2 {
    private yb2() {
    }

    /** Starts intent for a result; finish closes the starting page too. */
    public static void e(Activity activity, Intent intent, int requestCode, int transition, boolean finish) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
        if (finish) {
            activity.finish();
        }
    }

    /** Closes the page. */
    public static void b(Activity activity, int transition) {
        LogUtil.d("yb2", "close " + activity.getClass().getSimpleName());
        activity.finish();
    }
}
