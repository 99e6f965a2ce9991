/*
 * Drives the cloud-disk screen for one device. The model is created with the presenter's handler
 * and asked for the service status at construction, and every result returns as a handler message.
 * handleMessage routes on the what-code: 30001 opens a URL or shows a toast, and 30002 picks one
 * of three view states from a status string. Only "activated" triggers the follow-up capacity and
 * property requests, whose replies arrive as 30003 and 30004 JSON objects that are mapped into
 * beans. 30005 hands a DiskSubIdPropertyBean straight to the view.
 */
package com.tuya.smart.ipc.camera.clouddisk.presenter

import android.content.Context
import android.os.Message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.DateUtils
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskCapacityBean
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.model.CameraCloudDiskModel
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskModel
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView
import com.tuya.smart.ipc.camera.ui.R

class CameraCloudDiskPresenter(context: Context?, devId:String, private var mView: ICameraCloudDiskView) : BasePresenter(context){


    private var mContext: Context = context!!
    private lateinit var mModel: ICameraCloudDiskModel

    init {
        mModel = CameraCloudDiskModel(mContext, mHandler, devId)
        mModel.getCloudDiskServiceStatus()
    }

    fun getCloudDiskCapacity() {
        mModel.getCloudDiskCapacity()
    }

    fun getCloudDiskProperty() {
        mModel.getCloudDiskProperty()
    }

    fun gotoCloudStorage() {
        mModel.getCloudStorageUrl()
    }

    /**
     * The argument order flips here: the presenter takes the flag first, while the model call
     * takes the bean first.
     */
    fun setCloudDiskProperty(openStatus:Boolean,diskSubIdPropertyBean:DiskSubIdPropertyBean){
        mModel.setCloudDiskProperty(diskSubIdPropertyBean, openStatus)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // cloud storage page url
            30001 -> {
                if (msg.arg1 == 0) {
                    val url = msg.obj as String
                    UrlRouterUtils.gotoCloudHybridActivity(url)
                } else {
                    ToastUtil.showToast(mContext, R.string.ty_add_wifi_id);
                }
            }
            // cloud disk service status
            30002 -> {
                // A status failure (non-zero arg1) leaves the view unchanged, with no toast.
                if (msg.arg1 == 0) {
                    val serveStatus = msg.obj as String
                    when {
                        serveStatus == "activated" -> {
                            mView.showActivationCloudDisk() // 已开通云盘服务 未到期 (性能表展示已开通页面)
                            // Capacity and property are fetched only for an active service, so the
                            // expired and unopened states never trigger 30003 or 30004 from this
                            // path.
                            getCloudDiskCapacity()
                            getCloudDiskProperty()
                        }
                        serveStatus == "nonactivated" -> {
                            mView.showExpiredCloudDisk() // 已开通云盘服务 到期 (性能表点击跳转购买页，展示即将到期)
                        }
                        serveStatus == "non-existent" -> {
                            mView.showUnOpenedCloudDisk() // 未开通云盘服务 (性能表点击支付页面，展示立即开通)
                        }
                    }
                }
            }
            // cloud disk property
            30004->{
                // Unlike 30001 and 30002, this branch does not check arg1. The cast sits outside
                // the try, so only parsing and view errors are caught below.
                val jsonObject = msg.obj as JSONObject
                try {
                    // Re-serializing the JSONObject and parsing it into the bean lets fastjson map
                    // the fields by name in one step.
                    val diskPropertyBean = JSON.parseObject(jsonObject.toJSONString(), DiskPropertyBean::class.java) as DiskPropertyBean
                    mView.showActivationCloudDiskProperty("${diskPropertyBean.usedDeviceCount}","${diskPropertyBean.deviceCount}",diskPropertyBean.propertyList)
                }catch (e:Exception){
                    // On failure, the stack trace is printed and the view keeps its previous
                    // property data.
                    e.printStackTrace()
                }

            }
            // cloud disk capacity
            30003->{
                val jsonObject = msg.obj as JSONObject
                try {
                    val diskPropertyBean = JSON.parseObject(jsonObject.toJSONString(), DiskCapacityBean::class.java) as DiskCapacityBean
                    // expireData is formatted as year/month/day with slashes before being shown
                    // with the capacity figures.
                    val create = DateUtils.parseDateToString(diskPropertyBean.expireData, "yyyy/MM/dd")
                    mView.showActivationCloudDiskCapacity(diskPropertyBean.usedCapacity,diskPropertyBean.capacity,diskPropertyBean.serviceName,create)
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
            // cloud disk switch status
            30005->{
                // No arg1 check is made here; obj is cast directly, and the view receives the bean
                // as is.
                val diskSubIdPropertyBean = msg.obj as DiskSubIdPropertyBean
                mView.setDiskStatus(diskSubIdPropertyBean)
            }
        }
        return super.handleMessage(msg)
    }
}
