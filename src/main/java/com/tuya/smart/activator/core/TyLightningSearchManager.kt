/*
 * Wraps the SDK's lightning activator to search for devices and add product details to each one it
 * finds before reporting it. startSearch hands each non-null search result to queryProductInfo,
 * which wraps it in a SearchDeviceInfoBean and asks TyDeviceActiveBusiness for the product by pid,
 * uuid and mac. The bean is reported whether that lookup succeeds or fails. One activator object,
 * created with the manager, serves startSearch, stopSearch and cancelActive, so all three act on
 * the same instance.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.api.ITyLightningSearchManager
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.activator.core.usecase.bean.ProductInfoBean
import com.tuya.smart.activator.core.usecase.business.TyDeviceActiveBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.ITuyaLightningActivator
import com.tuya.smart.home.sdk.api.ITuyaLightningSearchListener
import com.tuya.smart.home.sdk.bean.LightningSearchBean

class TyLightningSearchManager: ITyLightningSearchManager {

    private val mTyLightningActivator: ITuyaLightningActivator = TuyaHomeSdk.getActivatorInstance().newLightningActivator()
    /**
     * An empty list is ignored, so the activator's cancel is called only with at least one bean.
     */
    override fun cancelActive(lightningSearchBeanList: List<LightningSearchBean>) {

        if (lightningSearchBeanList.isNotEmpty()) {
            mTyLightningActivator.cancel(lightningSearchBeanList)
        }
    }

    override fun startSearch(
        devList: List<String>,
        serverTimeout: Long,
        clientTimeout: Long,
        response: IDataResponse<SearchDeviceInfoBean>
    ) {
        // devList and both timeouts go to the SDK unchanged, and null search results are dropped.
        mTyLightningActivator.startSearch(devList, serverTimeout, clientTimeout, object : ITuyaLightningSearchListener{
            override fun onSearchResponse(bean: LightningSearchBean?) {
                bean?.let {
                    queryProductInfo(bean, response)
                }
            }

        })
    }

    override fun stopSearch() {
        mTyLightningActivator.stopSearch()
    }

    private val mTyDeviceActiveBusiness = TyDeviceActiveBusiness()
    private fun queryProductInfo(bean: LightningSearchBean, response: IDataResponse<SearchDeviceInfoBean>) {
        val result = SearchDeviceInfoBean()
        result.setLightningSearchBean(bean)

        mTyDeviceActiveBusiness.getProductInfo(bean.pid, bean.uuid, bean.mac, object : Business.ResultListener<ProductInfoBean> {
            // Icon and name are set only when the response body is non-null. Otherwise the caller
            // still receives the search bean, just without them.
            override fun onSuccess(businessResponse: BusinessResponse, productInfoBean: ProductInfoBean?, msg: String?) {
                productInfoBean?.let {
                    result.setIcon(it.icon)
                    result.setName(it.name)
                }
                response.onResponse(result)
            }

            // A failed lookup still reports the device, so a product-info error does not hide a
            // device that was found.
            override fun onFailure(businessResponse: BusinessResponse, productInfoBean: ProductInfoBean?, msg: String?) {
                response.onResponse(result)
            }

        })
    }
}
