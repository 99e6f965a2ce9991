/*
 * Declares the listener contracts for the APM monitors: one for activity steps plus foreground
 * changes, one for fragment steps. The outer class holds no state and only scopes the two
 * interfaces.
 */
package com.tuya.smart.apm.looper

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import unnamed.HostActivity

/** What the APM monitors hear of the app's activities and fragments (host: the fragment's activity). */
class LifecycleMonitor {
    /**
     * Each step passes only the activity; onActivitySaveInstanceState carries no Bundle.
     */
    interface ActivityCallback {
        fun onActivityCreated(activity: Activity)
        fun onActivityStarted(activity: Activity)
        fun onActivityResumed(activity: Activity)
        fun onActivityPaused(activity: Activity)
        fun onActivityStopped(activity: Activity)
        fun onActivitySaveInstanceState(activity: Activity)
        fun onActivityDestroyed(activity: Activity)
        /** The app came to (true) or left (false) the foreground. */
        fun onForegroundChanged(foreground: Boolean)
    }

    interface FragmentCallback {
        /**
         * host is nullable in every fragment call, so an implementation must handle a fragment
         * reported without one.
         */
        fun onFragmentPreAttached(fragment: Fragment, host: HostActivity?)
        fun onFragmentAttached(fragment: Fragment, host: HostActivity?)
        fun onFragmentPreCreated(fragment: Fragment, host: HostActivity?)
        fun onFragmentCreated(fragment: Fragment, host: HostActivity?)
        fun onFragmentActivityCreated(fragment: Fragment, host: HostActivity?)
        fun onFragmentViewCreated(fragment: Fragment, host: HostActivity?, view: View)
        fun onFragmentStarted(fragment: Fragment, host: HostActivity?)
        fun onFragmentResumed(fragment: Fragment, host: HostActivity?)
        fun onFragmentPaused(fragment: Fragment, host: HostActivity?)
        fun onFragmentStopped(fragment: Fragment, host: HostActivity?)
        fun onFragmentSaveInstanceState(fragment: Fragment, host: HostActivity?)
        fun onFragmentViewDestroyed(fragment: Fragment, host: HostActivity?)
        fun onFragmentDestroyed(fragment: Fragment, host: HostActivity?)
        fun onFragmentDetached(fragment: Fragment, host: HostActivity?)
        /**
         * Reports shown (true) or hidden (false), separately from the lifecycle steps above.
         */
        fun onFragmentVisibilityChanged(fragment: Fragment, host: HostActivity?, visible: Boolean)
    }
}
