/*
 * Exposes one shared provider instance, so every caller uses the same object.
 */
package com.tuya.smart.activator.device.list.data

class DevListResetDataRepo {

    companion object {
        private val mDataProvider = DevListNetworkResetDataProvider()

        fun dataProvider(): DevListNetworkResetDataProvider {
            return mDataProvider
        }
    }

}
