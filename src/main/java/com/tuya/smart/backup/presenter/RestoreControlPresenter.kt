/*
 * Runs the device-control step of a restore identified by recoveryTraceId. getControlList loads
 * the entries and stores their count in number, recoveryControl sends the start request, and on
 * success a background thread polls getControlRecoveryState once a second. Each poll shows the
 * view how many entries are still pending, and a terminal state ends polling through checkSkip.
 * The polling thread and the main thread share the volatile isStartThread flag, so getControlList
 * should succeed before polling begins, or the pending counts start from zero.
 */
package com.tuya.smart.backup.presenter

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.backup.R
import com.tuya.smart.backup.bean.RecoveryControlBean
import com.tuya.smart.backup.bean.RecoveryDeviceListBean
import com.tuya.smart.backup.bean.RecoveryStateControlBean
import com.tuya.smart.backup.dialog.BackupProgressUtils
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum
import com.tuya.smart.backup.model.RestoreControlModel
import com.tuya.smart.backup.utils.RestoreBackupData
import com.tuya.smart.backup.utils.RestoreControlData
import com.tuya.smart.backup.view.IRestoreControlView
import com.tuya.smart.uispecs.component.toast.TYToast

class RestoreControlPresenter(
    private val mContext: Context,
    private val mView: IRestoreControlView,
    private val recoveryTraceId: String
) : BasePresenter() {
    /**
     * The model receives mHandler, the handler whose messages handleMessage reacts to.
     */
    private val mModel: RestoreControlModel = RestoreControlModel(mContext, mHandler)
    private val restoreControlData: RestoreControlData = RestoreControlData(mContext, mView, recoveryTraceId)
    /**
     * True while control is in progress; cleared on terminal state 59 or a failed start request,
     * and read through getRestoreState.
     */
    private var isRestore = true
    /**
     * Poll budget in iterations; with the one-second sleep this is about 600 seconds before the
     * overtime message.
     */
    private val overTime = 600
    /**
     * Written by stopThread on the calling thread and read by the polling loop, so volatile makes
     * the stop visible to the loop.
     */
    @Volatile
    private var isStartThread = true
    /**
     * Total entries from the last successful getControlList; it stays 0 until then.
     */
    private var number = 0
    private val STATE_RESTORE_FINISH = 1
    private val STATE_RESTORE_ERROR = 2
    private val STATE_RESTORE_OVERTIME = 3
    private val STATE_SKIP_ACTIVITY = 4

    public override fun onDestroy() {
        super.onDestroy()
        stopThread()
    }

    /**
     * Only STATE_RESTORE_OVERTIME and STATE_SKIP_ACTIVITY are posted in this class; finish and
     * error just stop polling.
     */
    override fun handleMessage(msg: Message): Boolean {
        when {
            msg.what == STATE_RESTORE_FINISH -> stopThread()
            msg.what == STATE_RESTORE_ERROR -> stopThread()
            msg.what == STATE_RESTORE_OVERTIME -> {
                stopThread()
                TYToast.showIcon(
                    mContext,
                    mContext.getString(
                        R.string.xhzj_backup_recovery_state_network_error_tip
                    ),
                    R.drawable.xhzj_toast_error_icon
                )
            }
            // Reached 2000 ms after skipHandleActivity and opens the "restore_group" route
            // carrying the same trace id.
            msg.what == STATE_SKIP_ACTIVITY -> {
                val bundle = Bundle()
                bundle.putString("recoveryTraceId", recoveryTraceId)
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "restore_group", bundle))
            }
        }
        return super.handleMessage(msg)
    }


    /**
     * Only clears the flag, so the loop exits at its next condition check, at most about one
     * second later; closeThread does the same.
     */
    fun stopThread() {
        isStartThread = false
    }


    /**
     * Set by the loop itself when the countdown reaches zero and reset on every start.
     */
    private var isOverTime = false

    /**
     * 轮询检测控制接口
     */
    fun restoreControlStatusCheck() {
        isOverTime = false
        isStartThread = true
        // Each call creates a new thread and keeps only the latest reference in thread.
        thread = Thread {
            var overTimeNow = overTime
            while (!isOverTime && isStartThread) {
                "CONTROL overTimeNow === $overTimeNow"
                // Trace: overTimeNow runs 600 down to 1 with one poll each, and at 0 it posts the
                // overtime message and ends the loop after a final sleep.
                if (overTimeNow != 0) {
                    //检测控制状态
                    getControlRecoveryState()
                } else {
                    //控制超时后提示并停止轮询
                    mHandler.sendEmptyMessage(STATE_RESTORE_OVERTIME)
                    isOverTime = true
                }
                overTimeNow--
                try {
                    // An interrupted sleep is caught and the loop carries on, so only the flags
                    // stop it.
                    Thread.sleep(1000)
                } catch (e: Exception) {
                    "GROUP presenter e==" + e.message
                }
            }
        }
        thread?.start()
    }

    /**
     * 获取设备列表
     */
    fun getRecoveryDeviceList() {
        mModel.getRecoveryDeviceList(recoveryTraceId, object : Business.ResultListener<ArrayList<RecoveryDeviceListBean>> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: ArrayList<RecoveryDeviceListBean>?,
                apiName: String?
            ) {
                // A null or empty result keeps the previously stored device list.
                if (result != null && result.size > 0) {
                    RestoreBackupData.deviceBeans = result
                }
            }


            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: ArrayList<RecoveryDeviceListBean>?,
                apiName: String?
            ) {
                BackupProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, bizResponse?.errorMsg)
            }
        })
    }

    /**
     * 获取控制设备状态
     */
    fun getControlRecoveryState() {
        // The poll does not wait for the previous response; a failed request is ignored and the
        // next second polls again.
        mModel.getControlRecoveryState(recoveryTraceId, object : Business.ResultListener<RecoveryStateControlBean> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: RecoveryStateControlBean?,
                apiName: String?
            ) {
                if (result != null) {
                    "Control Recovery state == ${result.state}"
                    val state = result.state
                    when (state) {
                        // State 59 is terminal. Example: number 10, success 6, failed 3 gives 10 -
                        // 6 - 3 = 1 pending; with no failed entries, 0 is shown whatever success
                        // holds.
                        59 -> {
                            stopThread()
                            isRestore = false
                            if (result.failed != null && result.failed.size > 0) {
                                mView.updateControlState(1, number - (result.success?.size ?: 0) - result.failed.size)
                            } else {
                                mView.updateControlState(1, 0)
                            }
                            checkSkip(result)
                        }
                        else -> {
                            // Non-terminal state: pending = number minus every reported success
                            // and failure, shown with flag 0.
                            var rNum = number
                            if (result.success != null && result.success.size > 0) {
                                rNum -= result.success.size
                            }
                            if (result.failed != null && result.failed.size > 0) {
                                rNum -= result.failed.size
                            }
                            mView.updateControlState(0, rNum)
                        }
                    }
                    // List rows are updated after either branch, including the terminal one.
                    updateListState(result)
                } else {
                    // A null result is treated as nothing to restore and leaves the page.
                    stopThread()
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_control_recovery_no_backup_tips))
                    mView.skipNext()
                }
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: RecoveryStateControlBean?,
                apiName: String?
            ) {

            }
        })

    }

    /**
     * Picks the outcome of a finished control run: nothing reported, everything succeeded, or
     * something failed.
     */
    fun checkSkip(result: RecoveryStateControlBean) {
        // Becomes false if any failed entry exists or any success entry carries a non-empty
        // failedId.
        var devIsNull = true
        var size = 0
        if (result.failed != null) {
            size += result.failed.size
            if (result.failed.size > 0) {
                devIsNull = false
            }
        }
        if (result.success != null) {
            size += result.success.size
            if (result.success.size > 0) {
                result.success.forEach {
                    if (it.failedId != null && it.failedId.size > 0) {
                        devIsNull = false
                    }
                }
            }
        }
        // Example: no entries in either list gives size 0, so the no-backup tip is shown and the
        // page moves on.
        if (size == 0) {
            TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_control_recovery_no_backup_tips))
            mView.skipNext()
        } else if (devIsNull) {
            TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_control_success))
            //跳转下一页
            mView.skipNext()
        } else {
            TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_control_recovery_fail_tip))
            //显示底部按钮
            mView.showBotButton(true)
        }
    }

    fun skipHandleActivity() {
        // The delay lets the current screen stay visible for 2 seconds before routing.
        mHandler.sendEmptyMessageDelayed(STATE_SKIP_ACTIVITY, 2000)
    }

    /**
     * 刷新设备列表
     */
    fun updateList() {
        restoreControlData.updateList()
    }

    fun closeThread() {
        isStartThread = false
    }

    private var thread: Thread? = null
    /**
     * 获取列表数据
     */
    fun getControlList() {
        // Loads the rows and sets the total used by the poll arithmetic; the loading view is
        // hidden on both outcomes.
        mModel.getControlList(recoveryTraceId, object : Business.ResultListener<ArrayList<RecoveryControlBean>> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: ArrayList<RecoveryControlBean>?,
                apiName: String?
            ) {
                BackupProgressUtils.hideLoadingViewFullPage()
                // A null result leaves number and the shown list as they were.
                if (result != null) {
                    number = result.size
                    mView.updateList(restoreControlData.setUiList(result))
                }
            }


            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: ArrayList<RecoveryControlBean>?,
                apiName: String?
            ) {
                BackupProgressUtils.hideLoadingViewFullPage()
                TYToast.show(
                    mContext, mContext.getString(
                        R.string.xhzj_backup_recovery_state_network_error_swip_it_tip
                    )
                )
                // Passing null lets the view handle a failed load.
                mView.updateList(null)
            }
        })
    }

    /**
     * 退出恢复流
     */
    fun exitRecovery() {
        // The page closes whether or not the server accepts the exit.
        mModel.exitRecovery(recoveryTraceId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                mView.finishAc()
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                mView.finishAc()

            }
        })
    }

    /**
     * 发送开始控制设备恢复请求
     */
    fun recoveryControl() {
        // Set before the request, so getRestoreState reports true while it is pending.
        isRestore = true //开始控制
        mModel.recoveryControl(
            recoveryTraceId,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: Boolean?,
                    apiName: String?
                ) {
                    // Polling starts only when the result is exactly true; a false or null result
                    // leaves isRestore true with no polling.
                    if (result == true) {
                        //进入检测
                        isRestore = true
                        restoreControlStatusCheck()
                    }
                }


                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    result: Boolean?,
                    apiName: String?
                ) {
                    var errorMsg: String? = ""
                    if (bizResponse != null) {
                        errorMsg = bizResponse.errorMsg
                    }
                    // A timeout error code closes the page at once without a toast and without
                    // clearing isRestore; a null bizResponse never matches here.
                    if (bizResponse?.errorCode.equals(RecoveryStateTypeEnum.HOME_RECOVERY_TIMEOUT.value.toString())) {
                        mView.finishAc()
                        return
                    }

                    // Falls back to a generic network tip when the server sent no message.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg =
                            mContext.getString(R.string.xhzj_backup_restore_network_error_check_network_recovery_fail_tip)
                    }
                    TYToast.showIcon(mContext, errorMsg, R.drawable.xhzj_toast_error_icon)
                    isRestore = false //停止控制
                }
            })
    }

    fun updateListState(stateControlBean: RecoveryStateControlBean?) {
        // Only non-empty lists are forwarded, so an empty list in a later poll does not clear rows
        // set earlier.
        if (stateControlBean?.failed != null && stateControlBean.failed.size > 0) {
            restoreControlData.setFailControlList(stateControlBean.failed)
        }
        if (stateControlBean?.success != null && stateControlBean.success.size > 0) {
            restoreControlData.setSuccessControlList(stateControlBean.success)
        }
    }

    fun getRestoreState(): Boolean = isRestore

}
