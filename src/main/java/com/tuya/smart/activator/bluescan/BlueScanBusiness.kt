/*
 * Requests a product description for a device found by a Bluetooth scan, using the identifiers on
 * the ScanDeviceBean. The parsed TyNewProductInfo is handed to the listener asynchronously, and
 * the request requires a session.
 */
package com.tuya.smart.activator.bluescan

import android.text.TextUtils
import com.tuya.smart.activator.bluescan.bean.TyNewProductInfo
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaApiParams

class BlueScanBusiness : Business() {
    fun getProductInfo(scanDeviceBean: ScanDeviceBean, listener: ResultListener<TyNewProductInfo>) {
        val apiParams: TuyaApiParams = ApiParams("coli.aiot.product.scheme.simple.detail", "1.0")
        apiParams.isSessionRequire = true
        if (!TextUtils.isEmpty(scanDeviceBean.productId)) {
            apiParams.putPostData("productId", scanDeviceBean.productId)
        }
        // The MAC takes priority: when it is present, uuid is sent empty; otherwise uuid is sent
        // and mac is empty. Both keys are always posted, while productId is posted only when
        // non-empty.
        if (!TextUtils.isEmpty(scanDeviceBean.mac)) {
            apiParams.putPostData("uuid","")
            apiParams.putPostData("mac", scanDeviceBean.mac)
        } else {
            apiParams.putPostData("uuid", scanDeviceBean.uuid)
            apiParams.putPostData("mac", "")
        }
        asyncRequest(apiParams, TyNewProductInfo::class.java, listener)
    }
}
