/*
 * Module entry point that opens CommunityCostsActivity when routed to the community_costs target;
 * any other target, or a null context, is ignored.
 */
package com.tuya.smart.community.costs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.api.module.ModuleApp
import com.tuya.smart.community.costs.activity.CommunityCostsActivity

class CommunityCostsApp: ModuleApp() {
    override fun route(context: Context?, target: String, bundle: Bundle?, requestCode: Int) {
        if (target == CommunityCostsRouter.COMMUNITY_COSTS && context != null) {
            context.startActivity(Intent(context, CommunityCostsActivity::class.java))
        }
    }
}
