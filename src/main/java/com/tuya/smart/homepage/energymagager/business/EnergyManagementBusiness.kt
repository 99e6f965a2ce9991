/*
 * Issues two server requests for a home: one asks whether the energy-management entrance is open,
 * the other fetches product info. Each call builds API params that require a session and sends
 * them asynchronously through the Business base class. It then hands the response to a result
 * listener that wraps the caller's listener.
 */
package com.tuya.smart.homepage.energymagager.business

import com.tuya.smart.android.network.Business
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementPanelInfoResultListener
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener
import com.tuya.smart.sdk.bean.ProductBean
import com.ralranor.zhcommon.bean.ZhApiParams

class EnergyManagementBusiness : Business() {

    fun checkEnergyManagementEntrance(homeId: Long, listener: EnergyManagementResultListener) {

        val apiParams = ZhApiParams(API_READ_ENERRGY_MANAGEMENT_ENTRANCE, "1.0")
        // The home id is posted under the key ownerId.
        apiParams.putPostData("ownerId", homeId)
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, CheckEntranceResultListener(listener))
    }

    fun getEnergyManagementEntranceInfo(homeId: Long,productIds: String,zigbeeGroup:Boolean, listener: EnergyManagementPanelInfoResultListener) {
        val apiParams = ZhApiParams(API_READ_ENTRANCEINFO_ENERRGY_MANAGEMENT, "5.2")
        // productIds is sent as a one-element JSON array string, so abc becomes ["abc"]. A
        // comma-separated value still stays a single element.
        apiParams.putPostData("productIds", "[\"$productIds\"]")
        apiParams.putPostData("zigbeeGroup", zigbeeGroup)
        apiParams.setSessionRequire(true)
        // The response is parsed as a list of ProductBean before reaching the wrapper listener.
        asyncArrayList(apiParams, ProductBean::class.java, EntranceInfoResultListener(listener))
    }

    companion object {
        private val TAG: String = EnergyManagementBusiness::class.java.simpleName
        private const val API_READ_ENERRGY_MANAGEMENT_ENTRANCE = "tuya.m.smartenergy.common.isOpen"
        private const val API_READ_ENTRANCEINFO_ENERRGY_MANAGEMENT = "tuya.m.device.ref.info.list"
    }
}
