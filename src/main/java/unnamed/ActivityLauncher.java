package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen from another, optionally closing the caller. The animation type is accepted for
 * every call; screens open with the platform's default transition.
 */
public class ActivityLauncher {

    public static void startActivity(Activity activity, Intent intent, int animType, boolean finishSelf) {
        activity.startActivity(intent);
        if (finishSelf) {
            activity.finish();
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animType, boolean finishSelf) {
        activity.startActivityForResult(intent, requestCode);
        if (finishSelf) {
            activity.finish();
        }
    }

    /** Starts intent for a result under requestCode (0 included). */
    public static void start(Activity activity, Intent intent, int requestCode, int animType, boolean finishSelf) {
        startActivityForResult(activity, intent, requestCode, animType, finishSelf);
    }

    public static void start(Activity activity, Intent intent, int animType, boolean finishSelf) {
        startActivity(activity, intent, animType, finishSelf);
    }

    /** Starts the page of the given class. */
    public static void start(Activity activity, Class<?> page, int animType, boolean finishSelf) {
        startActivity(activity, new Intent(activity, page), animType, finishSelf);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode, int animType, boolean finishSelf) {
        startActivityForResult(activity, intent, requestCode, animType, finishSelf);
    }

    public static void launch(Activity activity, Intent intent, int requestCode, int animType, boolean finishSelf) {
        startActivityForResult(activity, intent, requestCode, animType, finishSelf);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void launch(Activity activity, Intent intent, int animType, boolean finishSelf) {
        startActivity(activity, intent, animType, finishSelf);
    }

    public static void launchForResult(Activity activity, Intent intent, int requestCode, int animType, boolean finishSelf) {
        startActivityForResult(activity, intent, requestCode, animType, finishSelf);
    }

    public static void finish(Activity activity) {
        activity.finish();
    }

    /** Starts a screen (request code 0) with the given animation, optionally closing the caller. */
    public static void startActivityForResult(Activity activity, Intent intent, int animType, boolean finishSelf) {
        startActivityForResult(activity, intent, 0, animType, finishSelf);
    }

    public static void startActivityForResultWithAnim(Activity activity, Intent intent, int requestCode, int animType, boolean finishSelf) {
        startActivityForResult(activity, intent, requestCode, animType, finishSelf);
    }

    /** Closes the screen; the animation type is accepted as for the starts. */
    public static void finishActivity(Activity activity, int animType) {
        activity.finish();
    }

    /** Starts intent for a result under requestCode with the default transition. */
    public static void startForResult(Activity activity, Intent intent, int requestCode, boolean finishSelf) {
        startActivityForResult(activity, intent, requestCode, 0, finishSelf);
    }

    /** Closes the screen with the given result code. */
    public static void finishWithResult(Activity activity, int resultCode) {
        activity.setResult(resultCode);
        activity.finish();
    }

    /** Closes a screen whose work is done (the one-argument form the action pages end with). */
    public static void launch(Activity activity) {
        activity.finish();
    }

    /** Closes a screen with an exit animation type (the intercom's permission dialog). */
    public static void launch(Activity activity, int animType) {
        activity.finish();
    }
}
