/*
 * Tracks ITabChangedListener objects in registration order, skipping duplicates, through a lazily
 * created shared INSTANCE.
 */
package com.tuya.smart.homepage.trigger.manager

import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener

class TabChangedListenerManager {

    private val tabChangedListeners = ArrayList<ITabChangedListener>()

    val hasListener: Boolean
        get() = tabChangedListeners.isNotEmpty()

    /**
     * Returns the live backing list, so register and unregister changes are visible to anyone
     * holding it.
     */
    fun getTabChangedListenerList(): List<ITabChangedListener> = tabChangedListeners

    /**
     * A listener already in the list by equals is ignored, so it appears only once.
     */
    fun registerTabChangedListener(listener: ITabChangedListener) {
        if (!tabChangedListeners.contains(listener)) {
            tabChangedListeners.add(listener)
        }
    }

    fun unregisterTabChangedListener(listener: ITabChangedListener) {
        if (tabChangedListeners.contains(listener)) {
            tabChangedListeners.remove(listener)
        }
    }

    companion object Initializer {
        val INSTANCE: TabChangedListenerManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TabChangedListenerManager() }
    }
}
