/*
 * Binds a permission result callback to a HostActivity given at construction. Subclasses must
 * implement both the platform's three-argument result method and an overload that also receives a
 * host.
 */
package com.tuya.smart.homepage.trigger.api.listener

import androidx.core.app.ActivityCompat
import unnamed.HostActivity

/**
 * Permission result callback bound to a target host.
 *
 */
abstract class PermissionResultCallback(val target: HostActivity):
    ActivityCompat.OnRequestPermissionsResultCallback {

    abstract fun onRequestPermissionsResult(host: HostActivity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    abstract override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)

}
