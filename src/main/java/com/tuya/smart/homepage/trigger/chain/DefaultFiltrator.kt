/*
 * Forms one link of a filter chain for fragment lifecycle events. Each instance holds a single
 * trigger and calls the one listener method that matches it, passing its own activity and
 * fragment. It then hands control to the next link.
 */
package com.tuya.smart.homepage.trigger.chain

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum
import com.tuya.smart.homepage.trigger.api.listener.ILifecycleListener

/**
 * Dispatches the lifecycle trigger to the listener, then proceeds the chain.
 *
 */
class DefaultFiltrator(val activity: Activity, val fragment: Fragment, val listener: ILifecycleListener, val trigger: FragmentLifecycleEnum) : Filtrator {

    /**
     * proceed is reached on every branch, including the unmatched else case, after the listener
     * call returns; if the listener throws, the rest of the chain is skipped. A null chain ends
     * dispatch here.
     */
    override fun filter(chain: Filtrator.Chain?) {
        // For example, a trigger of ON_PAUSE calls only onFragmentOnPause(activity, fragment), and
        // ON_DESTROY_VIEW maps to onFragmentDestroyView.
        when (trigger) {
            FragmentLifecycleEnum.ON_ATTACH -> listener.onFragmentOnAttach(activity, fragment)
            FragmentLifecycleEnum.ON_CREATE -> listener.onFragmentOnCreate(activity, fragment)
            FragmentLifecycleEnum.ON_CREATE_VIEW -> listener.onFragmentOnCreateView(activity, fragment)
            FragmentLifecycleEnum.ON_VIEW_CREATED -> listener.onFragmentOnViewCreated(activity, fragment)
            FragmentLifecycleEnum.ON_ACTIVITY_CREATED -> listener.onFragmentOnActivityCreated(activity, fragment)
            FragmentLifecycleEnum.ON_START -> listener.onFragmentOnStart(activity, fragment)
            FragmentLifecycleEnum.ON_RESUME -> listener.onFragmentOnResume(activity, fragment)
            FragmentLifecycleEnum.ON_PAUSE -> listener.onFragmentOnPause(activity, fragment)
            FragmentLifecycleEnum.ON_STOP -> listener.onFragmentOnStop(activity, fragment)
            FragmentLifecycleEnum.ON_DESTROY_VIEW -> listener.onFragmentDestroyView(activity, fragment)
            FragmentLifecycleEnum.ON_DESTROY -> listener.onFragmentOnDestroy(activity, fragment)
            FragmentLifecycleEnum.ON_DETACH -> listener.onFragmentOnDetach(activity, fragment)
            else -> {
                //no support case
            }
        }

        //default
        chain?.proceed()
    }

}
