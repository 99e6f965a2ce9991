/*
 * Fetches a product's simplified scheme detail from the cloud API, using a product ID and either a
 * MAC or a UUID, and hands the parsed ProductInfoBean asynchronously to the listener.
 */
package com.tuya.smart.activator.ui.body.ui.data.business

import android.text.TextUtils
import com.tuya.smart.activator.ui.kit.bean.ProductInfoBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaApiParams
import com.ralranor.zhcommon.bean.ZhApiParams

class ActivatorBusiness : Business() {
    fun getProductInfo(
        productId: String?,
        uuid: String?,
        mac: String?,
        listener: Business.ResultListener<ProductInfoBean>?,
    ) {
        val apiParams: TuyaApiParams = ZhApiParams("coli.aiot.product.scheme.simple.detail", "1.0")
        apiParams.setSessionRequire(true)
        // A null or empty productId is left out of the request, while uuid and mac are always
        // sent.
        if (!TextUtils.isEmpty(productId)) {
            apiParams.putPostData("productId", productId)
        }
        // A non-empty MAC takes precedence over the UUID
        if (!TextUtils.isEmpty(mac)) {
            apiParams.putPostData("uuid", "")
            apiParams.putPostData("mac", mac)
        } else {
            // Without a MAC, uuid is sent as given, even when null or empty.
            apiParams.putPostData("uuid", uuid)
            apiParams.putPostData("mac", "")
        }
        asyncRequest(apiParams, ProductInfoBean::class.java, listener)
    }
}
