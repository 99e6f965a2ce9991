/*
 * Writes one debug log line per fragment lifecycle event, under the tag FragmentLifecycleTracker,
 * naming the fragment by its simple class name. The on* methods and setUserVisibleHint carry the
 * Fragment callback names and only forward to the matching track* method, so either entry point
 * logs the same line. No state is kept between calls.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Records fragment page events (shown, hidden, paused, resumed) in the log.
 */
public class FragmentLifecycleTracker {

    public static final String TAG = "FragmentLifecycleTracker";

    public static void trackPause(Fragment fragment) {
        // getSimpleName drops the package, so same-named fragments in different packages log
        // identical lines, and an anonymous fragment class logs an empty name.
        LogUtil.d(TAG, "pause " + fragment.getClass().getSimpleName());
    }

    public static void trackResume(Fragment fragment) {
        LogUtil.d(TAG, "resume " + fragment.getClass().getSimpleName());
    }

    public static void trackHiddenChanged(Fragment fragment, boolean hidden) {
        // Example: hidden true on a fragment class HomeFragment logs "hidden HomeFragment", false
        // logs "shown HomeFragment".
        LogUtil.d(TAG, (hidden ? "hidden " : "shown ") + fragment.getClass().getSimpleName());
    }

    public static void trackViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
        LogUtil.d(TAG, "view created " + fragment.getClass().getSimpleName());
    }

    public static void trackUserVisibleHint(Fragment fragment, boolean visible) {
        // visible true logs "visible " plus the class name, false logs "invisible " plus it.
        LogUtil.d(TAG, (visible ? "visible " : "invisible ") + fragment.getClass().getSimpleName());
    }

    public static void onViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
        trackViewCreated(fragment, view, savedInstanceState);
    }

    public static void onHiddenChanged(Fragment fragment, boolean hidden) {
        trackHiddenChanged(fragment, hidden);
    }

    public static void onPause(Fragment fragment) {
        trackPause(fragment);
    }

    public static void onResume(Fragment fragment) {
        trackResume(fragment);
    }

    public static void setUserVisibleHint(Fragment fragment, boolean visible) {
        trackUserVisibleHint(fragment, visible);
    }
}
