/*
 * Adapts the list result of the entrance info request to the panel info listener, passing on only
 * the first product.
 */
package com.tuya.smart.homepage.energymagager.business

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementPanelInfoResultListener
import com.tuya.smart.sdk.bean.ProductBean

class EntranceInfoResultListener(private val listener: EnergyManagementPanelInfoResultListener) : Business.ResultListener<ArrayList<ProductBean>> {
    override fun onFailure(bizResponse: BusinessResponse?, energyManagementEntranceInfoBean: ArrayList<ProductBean>?, apiName: String?) {
        // A null response gives null as both the error code and the message.
        listener.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, energyManagementEntranceInfoBean: ArrayList<ProductBean>?, apiName: String?) {
        // A null or empty list is reported as error -1, so the caller gets one callback either
        // way. Entries after the first are dropped.
        if (!energyManagementEntranceInfoBean.isNullOrEmpty()) {
            listener.onSuccess(energyManagementEntranceInfoBean!![0])
        }else{
            listener.onError("-1", "result size 0")
        }
    }
}
