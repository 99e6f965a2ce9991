package com.tuya.smart.activator.bluescan.ui.api

import android.content.Context
import android.os.Bundle
import com.tuya.smart.api.service.MicroService

/**
 * Opens the nearby-device scan page.
 */
abstract class TuyaBlueScanService : MicroService() {
    abstract fun startBlueScanActivity(context: Context, bundle: Bundle?)
}

/**
 * Opens BlueScanActivity with the bundle (Wi-Fi, token, link mode, the devices already found).
 */
fun createTuyaBlueScanService(): TuyaBlueScanService = object : TuyaBlueScanService() {
    override fun startBlueScanActivity(context: Context, bundle: Bundle?) {
        val intent = android.content.Intent(context, com.tuya.smart.activator.bluescan.ui.activity.BlueScanActivity::class.java)
        bundle?.let { intent.putExtras(it) }
        if (context !is android.app.Activity) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
