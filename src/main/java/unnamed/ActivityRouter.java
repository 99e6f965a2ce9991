package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Starts a page from another, and closes the starting page when asked. */
public final class ActivityRouter {
    private ActivityRouter() {
    }

    public static void startActivity(Activity activity, Intent intent, int animType, boolean finishSelf) {
        ActivityLauncher.startActivity(activity, intent, animType, finishSelf);
    }
}
