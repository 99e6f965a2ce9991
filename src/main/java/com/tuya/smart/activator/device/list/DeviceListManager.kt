/*
 * Holds the two toolbar listeners in static slots that Java code reads and writes directly.
 * Assigning a slot replaces the previous listener, and onDestroy sets both slots back to null.
 */
package com.tuya.smart.activator.device.list

import com.tuya.smart.activator.device.list.api.interfaces.IToolbarLineStateListener
import com.tuya.smart.activator.device.list.api.interfaces.IToolbarStateListener

object DeviceListManager {

    @JvmStatic
    var toolbarLineStateListener: IToolbarLineStateListener? = null
    @JvmStatic
    var toolbarStateListener: IToolbarStateListener? = null

    @JvmStatic
    fun onDestroy() {
        toolbarLineStateListener = null
        toolbarStateListener = null
    }
}
