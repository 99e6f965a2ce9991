/*
 * Adapts a network business callback to the entrance listener by reading the isOpen flag and the
 * pid from the JSON answer.
 */
package com.tuya.smart.homepage.energymagager.business

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener

/**
 * Turns the answer of tuya.m.smartenergy.common.isOpen ({isOpen, pid}) into the entrance result.
 */
class CheckEntranceResultListener(private val listener: EnergyManagementResultListener) : Business.ResultListener<JSONObject> {
    override fun onFailure(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
        // A null response passes a null code and message on to the listener.
        listener.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
        // A missing result or field gives false and an empty pid, so the listener never gets a
        // null pid; for example {isOpen: true} with no pid gives (true, "").
        listener.onSuccess(result?.getBooleanValue("isOpen") ?: false, result?.getString("pid") ?: "")
    }
}
