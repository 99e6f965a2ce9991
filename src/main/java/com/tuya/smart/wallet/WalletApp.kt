/*
 * Module entry point that maps WalletRouter target strings to wallet activities. It starts each
 * one with a plain Intent, so bundle and requestCode are never passed on. Targets that match no
 * branch, ACCOUNT_VERTIFY among them, do nothing.
 */
package com.tuya.smart.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.api.module.ModuleApp
import com.tuya.smart.wallet.activity.OrderListActivity
import com.tuya.smart.wallet.activity.PayPasswordSetActivity
import com.tuya.smart.wallet.activity.WalletActivity

class WalletApp : ModuleApp() {
    private fun go(context: Context?, clzz: Class<*>) {
        if (context != null) {
            // A null context skips the launch silently.
            context.startActivity(Intent(context, clzz))
        }
    }

    override fun route(context: Context?, target: String, bundle: Bundle?, requestCode: Int) {
        when (target) {
            WalletRouter.WALLET -> {
                go(context, WalletActivity::class.java)
            }
            WalletRouter.ORDER_LIST -> {
                go(context, OrderListActivity::class.java)
            }
            WalletRouter.PAY_PASSWORD_SET -> {
                go(context, PayPasswordSetActivity::class.java)
            }
        }
    }
}
