/*
 * Holds the route key that FixApp matches to open the fix device list.
 */
package com.tuya.smart.xhzj.device.fix

object FixRouter {
    const val FIX_DEVICE_LIST = "fix_device_list"

}
