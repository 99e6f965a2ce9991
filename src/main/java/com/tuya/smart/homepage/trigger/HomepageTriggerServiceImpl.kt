/*
 * Registration calls go to singleton managers, one per kind of listener. Device and tab events
 * loop over a copy of the current listener list, so a listener that registers or unregisters
 * during its callback does not disturb the loop. For a lifecycle event, LifecycleListenerManager
 * turns the listeners into a list of filtrators. An EndChainLogFiltrator is appended, and
 * RealChain then walks the list from index 0, each filtrator deciding whether to call proceed.
 */
package com.tuya.smart.homepage.trigger

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.iotfusion.api.home.FusionHomeBean
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.tuya.smart.homepage.trigger.api.enums.DeviceTriggerEnum
import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum
import com.tuya.smart.homepage.trigger.api.listener.ILifecycleListener
import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener
import com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback
import com.tuya.smart.homepage.trigger.chain.EndChainLogFiltrator
import com.tuya.smart.homepage.trigger.chain.Filtrator
import com.tuya.smart.homepage.trigger.manager.DevicesListenerManager
import com.tuya.smart.homepage.trigger.manager.LifecycleListenerManager
import com.tuya.smart.homepage.trigger.manager.PermissionResultCallbackManager
import com.tuya.smart.homepage.trigger.manager.TabChangedListenerManager

/**
 * Tells the home page's plugins (energy, security) what happens on the home page, through the
 * listener managers; a lifecycle step runs down the chain of filtrators, the log filtrator last.
 */
class HomepageTriggerServiceImpl : AbsHomepageTriggerService() {

    override fun fireDevicesTrigger(activity: Activity, homeBean: FusionHomeBean?, trigger: DeviceTriggerEnum) {
        // Only DEVICES_READY leads to any calls. homeBean is not used, and listeners receive only
        // the activity.
        if (trigger == DeviceTriggerEnum.DEVICES_READY) {
            DevicesListenerManager.INSTANCE.getDevicesListenerList().toList().forEach { it.onDevicesReady(activity) }
        }
    }

    override fun registerRequestPermissionsResultCallback(callback: PermissionResultCallback) {
        PermissionResultCallbackManager.INSTANCE.registerRequestPermissionsResultCallback(callback)
    }

    override fun unregisterRequestPermissionsResultCallback(callback: PermissionResultCallback) {
        PermissionResultCallbackManager.INSTANCE.unregisterRequestPermissionsResultCallback(callback)
    }

    override fun registerLifecycleListener(listener: ILifecycleListener) {
        LifecycleListenerManager.INSTANCE.registerLifecycleListener(listener)
    }

    override fun unregisterLifecycleListener(listener: ILifecycleListener) {
        LifecycleListenerManager.INSTANCE.unregisterLifecycleListener(listener)
    }

    override fun registerTabChangedListener(listener: ITabChangedListener) {
        TabChangedListenerManager.INSTANCE.registerTabChangedListener(listener)
    }

    override fun unregisterTabChangedListener(listener: ITabChangedListener) {
        TabChangedListenerManager.INSTANCE.unregisterTabChangedListener(listener)
    }

    override fun fireLifecycleTrigger(activity: Activity, fragment: Fragment, trigger: FragmentLifecycleEnum) {
        val filtrators = LifecycleListenerManager.INSTANCE.toFiltrators(activity, fragment, trigger)
        // The log filtrator is appended last, so it runs only when every earlier filtrator called
        // proceed. A filtrator that stops the chain also skips the log.
        filtrators.add(EndChainLogFiltrator(trigger))
        // Index 0 gives control to the first filtrator, along with a chain that points at index 1.
        RealChain(filtrators, 0).proceed()
    }

    override fun fireTabChanged(activity: Activity, enter: Boolean) {
        TabChangedListenerManager.INSTANCE.getTabChangedListenerList().toList().forEach {
            // When enter is true each listener gets onTabEnter, otherwise onTabLeave, and both
            // receive the same activity.
            if (enter) it.onTabEnter(activity) else it.onTabLeave(activity)
        }
    }

    /**
     * Each link is an immutable cursor, and proceed builds the link for index + 1 instead of
     * advancing a counter. With three filtrators the chain runs indexes 0, 1 and 2, then stops at
     * 3, which equals the size.
     */
    private class RealChain(private val filtrators: List<Filtrator>, private val index: Int) : Filtrator.Chain {
        override fun proceed() {
            // Past the end, proceed returns without doing anything, so the last filtrator can call
            // proceed without harm.
            if (index < filtrators.size) {
                filtrators[index].filter(RealChain(filtrators, index + 1))
            }
        }
    }
}
