/*
 * Drives the help list screen. queryList shows a loading indicator and asks the model for the list
 * of the device's product. handleMessage turns the model's result codes into either a view update
 * or an error toast, and hides the indicator in both cases.
 */
package com.tuya.smart.activator.auto.ui.sub.help

import android.content.Context
import android.os.Message
import com.tuya.smart.activator.auto.ui.R
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.utils.ProgressUtil

internal class SubDeviceConfigHelpListPresenter(private val mContext: Context, private val mView: Contract.View)
    : BasePresenter(), Contract.Presenter {

    private val mModel: SubDeviceConfigHelpListModel = SubDeviceConfigHelpListModel(mContext, mHandler)

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            SubDeviceConfigHelpListModel.GET_LIST_SUCCESS -> {
                ProgressUtil.hideLoading()
                mView.onQueryListSuccess(mModel.getList())
            }
            SubDeviceConfigHelpListModel.GET_LIST_FAILED -> {
                ProgressUtil.hideLoading()
                // A failure message is expected to carry a Result in obj, whose error text becomes
                // the toast.
                val result = msg.obj as Result
                mView.showToast(result.error)
            }
        }
        // Every message counts as handled, including codes not matched above.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

    override fun queryList(id: String) {
        ProgressUtil.showLoading(mContext, R.string.loading)
        // apply returns the product bean, so the elvis branch runs only when the device or its
        // product bean is missing. In that case the indicator is hidden and no query is made.
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id)
        deviceBean?.productBean?.apply {
            mModel.queryList(this.id)
        } ?: ProgressUtil.hideLoading()
    }

}
