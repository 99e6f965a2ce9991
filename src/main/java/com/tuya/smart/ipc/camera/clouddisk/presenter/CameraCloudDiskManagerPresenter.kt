/*
 * Shows the cloud-disk service state for one device and opens the cloud storage web page.
 * Construction builds the model around the presenter's handler and requests the service status at
 * once, so results arrive later as handler messages. handleMessage dispatches them by what-code:
 * 30001 carries a page URL, and 30002 carries a JSON object that becomes a label resource, a
 * service name and a formatted end date for the view. The two goto methods differ only in the
 * string passed to getCloudStorageUrl: empty or "order".
 */
package com.tuya.smart.ipc.camera.clouddisk.presenter

import android.content.Context
import android.os.Message

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.DateUtils
import com.tuya.smart.ipc.camera.clouddisk.model.CameraCloudDiskManagerModel
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskManagerModel
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView
import com.tuya.smart.ipc.camera.ui.R

class CameraCloudDiskManagerPresenter(context: Context?, devId: String, private var mView: ICameraCloudDiskManagerView) : BasePresenter(context){

    /**
     * The `!!` throws a NullPointerException when the nullable constructor argument is null, so
     * callers must pass a real context.
     */
    private var mContext: Context = context!!
    private lateinit var mModel: ICameraCloudDiskManagerModel

    init {
        // The model reports back only through mHandler, so it must be built before any request is
        // made. The status request here means the view is filled without any extra call.
        mModel = CameraCloudDiskManagerModel(mContext, mHandler, devId)
        mModel.getCloudDiskServiceStatus()
    }

    fun gotoCloudStorage() {
        mModel.getCloudStorageUrl("")
    }

    fun gotoCloudStorageOrder() {
        mModel.getCloudStorageUrl("order")
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // cloud storage page url
            30001 -> {
                // An arg1 of zero is treated as success. Any other value shows the ty_add_wifi_id
                // toast instead of navigating.
                if (msg.arg1 == 0) {
                    val url = msg.obj as String
                    UrlRouterUtils.gotoCloudHybridActivity(url)
                } else {
                    ToastUtil.showToast(mContext, R.string.ty_add_wifi_id);
                }
            }
            // cloud disk service status
            30002 -> {
                if (msg.arg1 == 0) {
                    val jsonObject = msg.obj as JSONObject
                    val servedStatus = jsonObject.getString("ServedStatus")
                    val servedEnd = jsonObject.getLong("ServedEnd")
                    val servedName = jsonObject.getString("ServedName")
                    // The renewal label is the fallback. If ServedStatus matches none of the three
                    // strings, the view still receives this label.
                    var servedType = R.string.ipc_ai_fr_renewal
                    // ServedEnd is read as a long and rendered at day precision with slashes,
                    // matching the pattern string.
                    var desc = DateUtils.parseDateToString(servedEnd, "yyyy/MM/dd")
                    when {
                        servedStatus == "activated" -> {
                            servedType = R.string.ipc_ai_fr_renewal // 已开通云盘服务 未到期 (性能表 带续费)
                        }
                        servedStatus == "nonactivated" -> {
                            servedType = R.string.ipc_ai_fr_service_expried // 已开通云盘服务 到期 (性能表 带续费)
                        }
                        servedStatus == "non-existent" -> {
                            servedType = R.string.ipc_ai_fr_service_inactive // 未开通云盘服务
                        }
                    }
                    mView.showCloudDiskService(servedType, servedName, desc)
                }
            }
        }
        // The base class still sees every message, including the two codes handled above.
        return super.handleMessage(msg)
    }
}
