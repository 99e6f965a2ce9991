package com.tuya.smart.activator.bluescan.ui.api

import android.content.Context
import android.os.Bundle
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.api.service.MicroService

/**
 * Opens the nearby-device scan page.
 */
abstract class TuyaBlueScanService : MicroService() {
    abstract fun startBlueScanActivity(context: Context, bundle: Bundle?)
}

/**
 * The scan page is reached through its route ("device_scan_add"); a route nobody registered opens nothing.
 */
fun createTuyaBlueScanService(): TuyaBlueScanService = object : TuyaBlueScanService() {
    override fun startBlueScanActivity(context: Context, bundle: Bundle?) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "device_scan_add", bundle ?: Bundle()))
    }
}
