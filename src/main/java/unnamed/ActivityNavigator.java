package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Starts and closes pages (transitions are not drawn here). */
public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    /** requestCode > 0 starts for a result; finish closes the starting page. */
    public static void startActivity(Activity activity, Intent intent, int requestCode, boolean finish) {
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        if (finish) {
            activity.finish();
        }
    }

    public static void finishWithTransition(Activity activity) {
        activity.finish();
    }
}
