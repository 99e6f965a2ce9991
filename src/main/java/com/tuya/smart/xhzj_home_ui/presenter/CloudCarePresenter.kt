/*
 * Presents the cloud-care monitor screen. The view calls the public methods, and each one hands
 * the home's space id to CloudCareModel. The model reports back through the handler that the
 * constructor gives it, posting a Message whose what is one of the companion codes. handleMessage
 * then updates the view or starts the next request. The usual chain is getCloudMonitorApplyStatus,
 * then an apply request or a URL fetch depending on status, then startMediaPlay. The devId and
 * status fields carry state between these callbacks.
 */
package com.tuya.smart.xhzj_home_ui.presenter

import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils

import com.tuya.iotfusion.api.home.FusionHomeBean
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.scene.base.utils.SceneUtil
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.bean.CloudCareCameraBean
import com.tuya.smart.xhzj_home_ui.bean.CloudCareMonitorBean
import com.tuya.smart.xhzj_home_ui.enums.CloudCareDeviceStatusEnum
import com.tuya.smart.xhzj_home_ui.enums.MediaPlayStatusEnum
import com.tuya.smart.xhzj_home_ui.model.CloudCareModel
import com.tuya.smart.xhzj_home_ui.view.ICloudCareView

import java.util.ArrayList

class CloudCarePresenter(
    mActivity: Activity,
    mContext: Context,
    mView: ICloudCareView
) : BasePresenter() {
    private val TAG = "CloudCarePresenter"


    private var mSpaceId = ""

    private var mActivity: Activity
    private var mContext: Context
    private var mView: ICloudCareView

    var status = 0
        private set

    private var mModel: CloudCareModel
    var devId = ""
        private set

    init {
        this.mView = mView
        this.mActivity = mActivity
        this.mContext = mContext

        mModel = CloudCareModel(mContext, mHandler)

        // The space id comes from the home currently selected for scenes. If there is no home or
        // it has no space id, mSpaceId stays an empty string, and that value is still passed to
        // every model call.
        val homeBean: FusionHomeBean? = FusionSdk.getDataInstance().getHomeBean(SceneUtil.getHomeId())
        if (homeBean != null && homeBean.spaceId != null) {
            mSpaceId = homeBean.spaceId
        }
    }

    /**
     * 获取云守护设备列表
     */
    fun getCloudMonitorList() {
        mView.showLoading()
        mModel.getCloudMonitorList(mSpaceId)
    }

    /**
     * 获取云守护鉴权状态
     */
    fun getCloudMonitorApplyStatus(devId: String) {
        // The id is stored before the emptiness check. This way exitCloudMonitor and the URL
        // callbacks always use the most recent selection, even when that selection is empty.
        this.devId = devId
        if (TextUtils.isEmpty(devId)) {
            mView.resetMpvView()
            mView.setMediaPlayStatus(MediaPlayStatusEnum.OFFLINE)
            return
        }
        // The apply status is requested per space, not per device. The stored devId is only used
        // later, when the status turns out to be PASS.
        mModel.getCloudMonitorApplyStatus(mSpaceId)
    }

    /**
     * 申请云守护权限
     */
    fun applyCloudCareMonitor() {
        mModel.applyCloudCareMonitor(mSpaceId)
    }

    /**
     * 获取云守护播放url
     */
    private fun getCloudMonitorUrl(devId: String) {
        mView.showLoading()
        mModel.getCloudMonitorUrl(mSpaceId, devId)
    }

    /**
     * 退出云守护播放监控画面
     */
    fun exitCloudMonitor() {
        mModel.exitCloudMonitor(mSpaceId, this.devId)
    }

    /**
     * The model is released before the base presenter's own teardown.
     */
    override fun onDestroy() {
        mModel.onDestroy()
        super.onDestroy()
    }

    override fun handleMessage(msg: Message): Boolean {
        // Every what code is cast to Result, so the model must post a Result as obj for each
        // message. Otherwise this line throws a ClassCastException.
        val result = msg.obj as Result
        when (msg.what) {
            WHAT_GET_CLOUD_MONITOR_LIST_STATUS_FAIL -> {
                mView.hideLoading()
                TYToast.show(mContext, result.error)
            }
            WHAT_GET_CLOUD_MONITOR_LIST_STATUS_SUCCESS -> {
                mView.hideLoading()
                mView.updateList(result.obj as ArrayList<CloudCareCameraBean>)
            }
            WHAT_GET_CLOUD_MONITOR_APPLY_STATUS_FAIL -> {
                if (TextUtils.isEmpty(result.error)) {
                    TYToast.show(mContext, mContext.getString(R.string.ty_network_error))
                } else {
                    TYToast.show(mContext, result.error)
                }
                mView.setMediaPlayStatus(MediaPlayStatusEnum.ERROR)
            }
            WHAT_GET_CLOUD_MONITOR_APPLY_STATUS_SUCCESS -> {
                // The status is matched against four enum values. A value that matches none of
                // them is stored but triggers no view change.
                status = result.obj as Int
                if (status == CloudCareDeviceStatusEnum.NO_APPLICATION.value) {
                    applyCloudCareMonitor()
                } else if (status == CloudCareDeviceStatusEnum.SUBMITTED.value) {
                    mView.showDialogNoAuth()
                } else if (status == CloudCareDeviceStatusEnum.PASS.value) {
                    // This checks the current devId, which getCloudMonitorApplyStatus set before
                    // the request went out.
                    if (!TextUtils.isEmpty(devId)) {
                        getCloudMonitorUrl(devId)
                    }
                } else if (status == CloudCareDeviceStatusEnum.NO_PASS.value) {
                    mView.setMediaPlayStatus(MediaPlayStatusEnum.NO_PERMIT)
                }
            }
            WHAT_GET_CLOUD_MONITOR_URL_FAIL -> {
                mView.hideLoading()
                // Error codes are compared as strings. For example, "5011" or "5012" shows the
                // offline state, and any code not listed falls through to the generic error state.
                if (result.errorCode == "5005") {
                    mView.showDialogNoAuth()
                } else if (result.errorCode == "5011" || result.errorCode == "5012") {
                    mView.setMediaPlayStatus(MediaPlayStatusEnum.OFFLINE)
                } else {
                    mView.setMediaPlayStatus(MediaPlayStatusEnum.ERROR)
                }
                // The server message is toasted in every URL-failure branch, after the play status
                // has been set.
                TYToast.show(mContext, result.error)
            }
            WHAT_GET_CLOUD_MONITOR_URL_SUCCESS -> {
                mView.hideLoading()
                // Playback starts only when obj is present, devId is non-empty and hlsUrl is
                // non-null. In every other case the loading indicator is simply hidden.
                if (result.obj != null) {
                    "this.devId == ".plus(devId)
                    if (!TextUtils.isEmpty(devId)) {
                        val bean: CloudCareMonitorBean = result.obj as CloudCareMonitorBean
                        if (bean.hlsUrl != null) {
                            mView.startMediaPlay(bean.hlsUrl)
                        }
                    }
                }
            }
            WHAT_APPLY_CLOUD_MONITOR_SUCCESS -> {
                // When the apply request succeeds, status is set to SUBMITTED locally without
                // asking the server again. Callers reading status therefore see the pending state
                // right away.
                if (result.obj as Boolean) {
                    mView.showDialogNoAuth()
                    status = CloudCareDeviceStatusEnum.SUBMITTED.value
                } else {
                    TYToast.show(
                        mContext,
                        mContext.getString(R.string.xhzj_family_application_fail_tip)
                    )
                }
            }
            WHAT_APPLY_CLOUD_MONITOR_FAIL -> {
                TYToast.show(mContext, result.error)
            }
        }
        // Messages are handled here first, and then the base class's result is returned.
        return super.handleMessage(msg)
    }

    companion object {
        /**
         * These what codes must match the values the model posts to the handler. They come in
         * fail/success pairs, one pair per model request.
         */
        val WHAT_GET_CLOUD_MONITOR_LIST_STATUS_FAIL = 101
        val WHAT_GET_CLOUD_MONITOR_LIST_STATUS_SUCCESS = 102
        val WHAT_GET_CLOUD_MONITOR_APPLY_STATUS_FAIL = 103
        val WHAT_GET_CLOUD_MONITOR_APPLY_STATUS_SUCCESS = 104
        val WHAT_GET_CLOUD_MONITOR_URL_FAIL = 105
        val WHAT_GET_CLOUD_MONITOR_URL_SUCCESS = 106
        val WHAT_APPLY_CLOUD_MONITOR_FAIL = 107
        val WHAT_APPLY_CLOUD_MONITOR_SUCCESS = 108
        val WHAT_EXIT_PLAY_MONITOR_FAIL = 109
        val WHAT_EXIT_PLAY_MONITOR_SUCCESS = 110
    }

}
