package com.tuya.smart.wallet

import com.tuya.smart.api.router.UrlRouter

/**
 * Builds the app's route links ("syteNo://target") for the wallet screens.
 */
object RouterConstants {
    fun getUri(target: String): String = UrlRouter.getScheme() + "://" + target
}
