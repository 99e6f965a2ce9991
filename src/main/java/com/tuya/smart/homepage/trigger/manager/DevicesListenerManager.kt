/*
 * Keeps a de-duplicated, insertion-ordered list of DevicesListener objects behind a lazily created
 * shared INSTANCE. Callers register and unregister listeners and read the list to reach each
 * registered one.
 */
package com.tuya.smart.homepage.trigger.manager

import com.tuya.smart.homepage.trigger.api.listener.DevicesListener

class DevicesListenerManager {

    private val devicesListeners = ArrayList<DevicesListener>()

    /**
     * Returns the backing list itself, not a copy, so later registrations show through it.
     */
    fun getDevicesListenerList(): List<DevicesListener> {
        return devicesListeners
    }

    val hasListener: Boolean
        get() = devicesListeners.isNotEmpty()

    fun registerDevicesListener(listener: DevicesListener) {
        if (!devicesListeners.contains(listener)) {
            devicesListeners.add(listener)
        }
    }

    fun unregisterDevicesListener(listener: DevicesListener) {
        if (devicesListeners.contains(listener)) {
            devicesListeners.remove(listener)
        }
    }

    companion object Initializer {
        val INSTANCE: DevicesListenerManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DevicesListenerManager() }
    }
}
