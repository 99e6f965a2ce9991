/*
 * Passes keyword searches and multi-language support checks to CategorySearchManager and reports
 * the outcomes to the search view.
 */
package com.tuya.smart.activator.device.list.search.presenter

import com.tuya.smart.activator.device.list.search.view.ISearchDevicesView
import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.categorysearch.CategorySearchManager

class NSearchDevicesPresenter(val mSearchDevicesView: ISearchDevicesView) : DeviceChoosePresenter() {

    /**
     * pageNo and pageSize go to the manager unchanged, so paging rules are the manager's.
     */
    fun getDevicesByKeyword(keyword: String, pageNo: Int, pageSize: Int) {
        CategorySearchManager.search(keyword, pageNo, pageSize, object : IResultResponse<TyPageSearchBean> {
            override fun onSuccess(result: TyPageSearchBean) {

            }

            // Both the message and the code are dropped, and the view only learns that loading
            // failed.
            override fun onError(errorMessage: String, errorCode: String) {
                mSearchDevicesView.onGetDevicesFailure()
            }
        })
    }

    /**
     * The view receives the answer through the callback rather than a return value.
     */
    fun isSupportSearch() {
        CategorySearchManager.isSupportMultiLang { isSupport: Boolean ->
            mSearchDevicesView.isSupportSearch(isSupport)
        }
    }
}
