/*
 * Receives module route requests and, for the fix device list target, starts FixDeviceListActivity
 * from the given context with any bundle copied in as extras; other targets and a null context are
 * ignored.
 */
package com.tuya.smart.xhzj.device.fix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.api.module.ModuleApp
import com.tuya.smart.xhzj.device.fix.activity.FixDeviceListActivity

class FixApp : ModuleApp() {

    override fun route(
        context: Context?,
        target: String?,
        bundle: Bundle?,
        requestCode: Int
    ) {
        when (target) {
            FixRouter.FIX_DEVICE_LIST -> {
                context?.let {
                    val intent = Intent(it, FixDeviceListActivity::class.java).apply {
                        bundle?.let { putExtras(it) }
                    }
                    it.startActivity(intent)
                }

            }

        }
    }

}
