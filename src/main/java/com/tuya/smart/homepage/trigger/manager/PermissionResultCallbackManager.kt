/*
 * Collects ActivityCompat permission-result callbacks, each at most once by equals, in a list
 * shared through a lazily created INSTANCE. hasCallback reports whether any are registered, and
 * the getter hands out the list so results can be dispatched to them.
 */
package com.tuya.smart.homepage.trigger.manager

import androidx.core.app.ActivityCompat

class PermissionResultCallbackManager {

    private val permissionResultCallbacks = ArrayList<ActivityCompat.OnRequestPermissionsResultCallback>()

    val hasCallback: Boolean
        get() = permissionResultCallbacks.isNotEmpty()

    /**
     * Exposes the live backing list, not a copy.
     */
    fun getRequestPermissionsResultCallbackList(): List<ActivityCompat.OnRequestPermissionsResultCallback> = permissionResultCallbacks

    fun registerRequestPermissionsResultCallback(listener: ActivityCompat.OnRequestPermissionsResultCallback) {
        if (!permissionResultCallbacks.contains(listener)) {
            permissionResultCallbacks.add(listener)
        }
    }

    fun unregisterRequestPermissionsResultCallback(listener: ActivityCompat.OnRequestPermissionsResultCallback) {
        if (permissionResultCallbacks.contains(listener)) {
            permissionResultCallbacks.remove(listener)
        }
    }

    companion object Initializer {
        /**
         * SYNCHRONIZED lazy makes concurrent first accesses build a single INSTANCE.
         */
        val INSTANCE: PermissionResultCallbackManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PermissionResultCallbackManager() }
    }
}
