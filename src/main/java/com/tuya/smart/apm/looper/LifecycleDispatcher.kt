/*
 * Serves as an abstract base for the activity and fragment callbacks of LifecycleMonitor, giving
 * every hook an empty body so subclasses override only the events they track. It also keeps a list
 * of subscribers of a generic Callback type that subclasses can notify. The list is copy-on-write,
 * so it can be iterated while other threads add or remove entries, and each iteration sees a
 * snapshot.
 */
package com.tuya.smart.apm.looper

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.HostActivity

abstract class LifecycleDispatcher<Callback> : LifecycleMonitor.ActivityCallback, LifecycleMonitor.FragmentCallback {

    /**
     * Created on first access. Reads are lock-free snapshots, and each add or remove copies the
     * backing array, which suits a small list that changes rarely.
     */
    val callbacks: CopyOnWriteArrayList<Callback> by lazy {
        CopyOnWriteArrayList<Callback>()
    }

    /**
     * All overrides below are deliberately empty, so a subclass that ignores an event needs no
     * code for it.
     */
    override fun onActivityCreated(activity: Activity) {}

    override fun onFragmentPreAttached(fragment: Fragment, host: HostActivity?) {}

    override fun onFragmentViewCreated(fragment: Fragment, host: HostActivity?, view: View) {}

    override fun onFragmentVisibilityChanged(fragment: Fragment, host: HostActivity?, visible: Boolean) {}

    /**
     * Equality is by equals(), so registering the same callback twice keeps a single entry.
     */
    fun addCallback(callback: Callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    override fun onForegroundChanged(foreground: Boolean) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onFragmentAttached(fragment: Fragment, host: HostActivity?) {}

    /**
     * Removing an absent callback does nothing. Only the first equal entry is removed, which is
     * enough because addCallback never stores duplicates.
     */
    fun removeCallback(callback: Callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onFragmentPreCreated(fragment: Fragment, host: HostActivity?) {}

    /**
     * Drops every subscriber at once. Later events then reach no one until callbacks are added
     * again.
     */
    fun clearCallbacks() {
        callbacks.clear()
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onFragmentCreated(fragment: Fragment, host: HostActivity?) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onFragmentActivityCreated(fragment: Fragment, host: HostActivity?) {}

    override fun onActivitySaveInstanceState(activity: Activity) {}

    override fun onFragmentStarted(fragment: Fragment, host: HostActivity?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onFragmentResumed(fragment: Fragment, host: HostActivity?) {}

    override fun onFragmentPaused(fragment: Fragment, host: HostActivity?) {}

    override fun onFragmentStopped(fragment: Fragment, host: HostActivity?) {}

    override fun onFragmentSaveInstanceState(fragment: Fragment, host: HostActivity?) {}

    override fun onFragmentViewDestroyed(fragment: Fragment, host: HostActivity?) {}

    override fun onFragmentDestroyed(fragment: Fragment, host: HostActivity?) {}

    override fun onFragmentDetached(fragment: Fragment, host: HostActivity?) {}
}
