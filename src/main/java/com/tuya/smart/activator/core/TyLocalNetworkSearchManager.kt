/*
 * Searches the local network for gateways and reports each newly seen one together with its
 * product details. startSearch creates a fresh SDK searcher, and its listener filters finds
 * through mHgwMap, keyed by gwId. queryHgwProductInfo then fetches icon and name by product key
 * and gateway id before calling the response. mHgwMap is never cleared, so a gateway reported once
 * stays suppressed in later searches on the same manager.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.api.ITyLocalNetworkSearchManager
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.activator.core.usecase.bean.ProductInfoBean
import com.tuya.smart.activator.core.usecase.business.TyDeviceActiveBusiness
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.IGwSearchListener
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher

internal class TyLocalNetworkSearchManager : ITyLocalNetworkSearchManager {

    private var mTyGwSearcher: ITuyaGwSearcher? = null
    /**
     * Keyed by gwId, it holds every gateway seen so far and is shared by all searches on this
     * instance.
     */
    private val mHgwMap = HashMap<String, HgwBean>()

    private fun queryHgwProductInfo(hgwBean: HgwBean, response: IDataResponse<SearchDeviceInfoBean>) {

        val result = SearchDeviceInfoBean()
        result.setHgwBean(hgwBean)

        // Passes null for the mac argument. A success without a body and a failure both still
        // report the bean, with only the gateway set.
        TyDeviceActiveBusiness().getProductInfo(hgwBean.productKey, hgwBean.gwId, null, object : Business.ResultListener<ProductInfoBean> {
            override fun onSuccess(businessResponse: BusinessResponse, productInfoBean: ProductInfoBean?, msg: String?) {
                productInfoBean?.let {
                    result.setIcon(it.icon)
                    result.setName(it.name)
                }
                response.onResponse(result)
            }

            override fun onFailure(businessResponse: BusinessResponse, productInfoBean: ProductInfoBean?, msg: String?) {
                response.onResponse(result)
            }

        })

    }



    override fun startSearch(response: IDataResponse<SearchDeviceInfoBean>) {
        mTyGwSearcher?.unRegisterGwSearchListener()
        val gwSearcher = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSearcher()
        gwSearcher.registerGwSearchListener(object : IGwSearchListener {
            override fun onDevFind(bean: HgwBean?) {
                bean?.let {
                    // report each gateway only once
                    if (mHgwMap[it.gwId] == null) {
                        mHgwMap[it.gwId] = it
                        queryHgwProductInfo(it, response)
                    }
                }
            }

        })
        // A second startSearch unregisters the earlier searcher's listener before overwriting
        // this reference, so stopSearch only needs the latest searcher.
        mTyGwSearcher = gwSearcher
    }

    /**
     * Only detaches the listener. The searcher reference and mHgwMap are kept, so a later
     * startSearch still skips gateways found before.
     */
    override fun stopSearch() {
        mTyGwSearcher?.unRegisterGwSearchListener()
    }
}
