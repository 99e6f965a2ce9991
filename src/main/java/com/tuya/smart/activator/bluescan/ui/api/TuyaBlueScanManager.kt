/*
 * Exposes a single entry point that opens the Bluetooth scan page through a lazily created
 * service.
 */
package com.tuya.smart.activator.bluescan.ui.api

import android.content.Context
import android.os.Bundle

object TuyaBlueScanManager {
    /**
     * Built on first use of startBlueScanPage and reused for every later call.
     */
    private val service: TuyaBlueScanService by lazy { createTuyaBlueScanService() }

    fun startBlueScanPage(context: Context, bundle: Bundle?) {
        service.startBlueScanActivity(context, bundle)
    }
}
