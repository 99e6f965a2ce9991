/*
 * Drives the group step of a backup recovery for one recovery trace id. It loads the group list,
 * asks the server to start restoring, and then polls the restore state about once a second on a
 * background thread. Polling stops when every group is settled and the overall state is 49, or
 * after 600 passes. Poll results go into RestoreGroupData, and the view's next step depends on its
 * result code. The flags isStartThread, isOverTime and isRestore link the loop, the network
 * callbacks and handleMessage, which also runs the timeout toast and the delayed navigation to
 * scene restore.
 */
package com.tuya.smart.backup.presenter

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.backup.R
import com.tuya.smart.backup.bean.RecoveryGroupBean
import com.tuya.smart.backup.bean.RecoveryStateGroupBean
import com.tuya.smart.backup.dialog.BackupProgressUtils
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum
import com.tuya.smart.backup.model.RestoreGroupModel
import com.tuya.smart.backup.utils.RestoreGroupData
import com.tuya.smart.backup.view.IRestoreGroupView
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup
import com.tuya.smart.uispecs.component.toast.TYToast

import java.util.ArrayList

class RestoreGroupPresenter(
    private val mContext: Context,
    private val mView: IRestoreGroupView,
    private val recoveryTraceId: String
) : BasePresenter() {
    companion object {
        private val TAG = RestoreGroupPresenter::class.java.simpleName
    }

    private val mModel = RestoreGroupModel(mContext, mHandler)
    /**
     * Reported by getRestoreState. It is set true when a restore starts, and false when the start
     * request fails or polling finds every group done.
     */
    private var isRestore=true
    private val restoreGroupData = RestoreGroupData(mContext, mView, recoveryTraceId, mModel)
    private var mITuyaZigbeeGroup: ITuyaZigbeeGroup? = null
    /**
     * Set only by the polling thread when its countdown reaches zero, and reset by each
     * restoreGroupStatusCheck call.
     */
    private var isOverTime = false

    /**
     * Volatile because the polling thread reads it on every pass, while callbacks, onDestroy,
     * closeThread and handleMessage clear it.
     */
    @Volatile
    private var isStartThread = true
    private val STATE_RESTORE_FINISH = 1
    private val STATE_RESTORE_ERROR = 2
    private val STATE_RESTORE_OVERTIME = 3
    private val STATE_SKIP_ACTIVITY = 4
    /**
     * Counted in loop passes rather than milliseconds. Each pass sends one asynchronous request
     * and then sleeps for 1000 ms.
     */
    private val overTime = 600 //超时时间10分钟
    private var thread: Thread? = null

    fun getGroupList() {
        mModel.getGroupList(
            recoveryTraceId,
            object : Business.ResultListener<ArrayList<RecoveryGroupBean>> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    result: ArrayList<RecoveryGroupBean>?,
                    errorMsg: String?
                ) {
                    BackupProgressUtils.hideLoadingViewFullPage()
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_backup_recovery_state_network_error_swip_it_tip))
                    // A null list tells the view there is nothing to show, the same as an empty
                    // result.
                    mView.updateList(null)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: ArrayList<RecoveryGroupBean>?,
                    errorMsg: String?
                ) {
                    BackupProgressUtils.hideLoadingViewFullPage()
                    if (result != null && result.size > 0) {
                        mView.updateList(restoreGroupData.setUiList(result))
                    } else {
                        mView.updateList(null)
                        // Stops any running poll loop. restoreGroupStatusCheck sets the flag true
                        // again if a restore starts later.
                        isStartThread = false
                    }
                }
            })
    }

    fun updateList() {
        restoreGroupData.updateList()
    }


    //开始还原群组列表
    fun restoreGroupList() {
        isRestore = true
        mModel.restoreGroupList(
            recoveryTraceId,
            object : Business.ResultListener<Boolean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    result: Boolean?,
                    errorMsg: String?
                ) {
                    isRestore = false
                    val tips = bizResponse?.errorMsg ?: ""
                    // When the server reports the home-recovery timeout code, the screen closes
                    // with no toast. A null response gives a null code, which never matches.
                    if (bizResponse?.errorCode.equals(
                            RecoveryStateTypeEnum.HOME_RECOVERY_TIMEOUT.value.toString()
                        )
                    ) {
                        mView.finishAc()
                        return
                    }
                    // Falls back to a local network-error text when the server message is null or
                    // empty.
                    val targetTips = if (TextUtils.isEmpty(tips))
                        mContext.getString(R.string.xhzj_backup_restore_network_error_check_network_recovery_fail_tip)
                    else
                        tips
                    TYToast.showIcon(
                        mContext,
                        targetTips,
                        R.drawable.xhzj_toast_error_icon
                    )
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: Boolean?,
                    errorMsg: String?
                ) {
                    // Polling starts only after the server has accepted the restore request.
                    restoreGroupStatusCheck()
                }
            })
    }

    /**
     * 检测群组还原的状态
     */
    fun restoreGroupStatusCheck() {
        isOverTime = false
        isStartThread = true
        // Each call builds a new thread. The loop ends when isOverTime is set or when anyone
        // clears isStartThread; both are checked before each pass.
        thread = Thread {
            var overTimeNow = overTime
            while (!isOverTime && isStartThread) {
                // The countdown goes from 600 down to 1, sending one state request per pass. On
                // the 601st pass it reaches 0, posts the overtime message instead of polling, and
                // sets isOverTime so the loop exits.
                if (overTimeNow == 0) {
                    mHandler.sendEmptyMessage(STATE_RESTORE_OVERTIME)
                    isOverTime = true
                } else
                    getRecoveryGroupState()
                overTimeNow--
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                }
            }
        }
        thread?.start()
    }

    fun checkSkip(recoveryStateBean: RecoveryStateGroupBean) {
        // Result code 1 means success and moves on. Code 2 means some groups failed, and it shows
        // the bottom button. Code 3 means there was no backup and moves on. Any other value does
        // nothing.
        val isSkip = restoreGroupData.checkAllGroupPanel()
        when (isSkip) {
            1 -> {
                TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_group_success))
                mView.skipNext()
            }
            2 -> {
                TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_group_recovery_fail_tip))
                mView.showBotButton(true)
            }
            3 -> {
                TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_group_recovery_no_backup_tips))
                mView.skipNext()
            }
        }


    }

    fun getRecoveryGroupState() {
        mModel.getRecoveryGroupState(
            recoveryTraceId,
            object : Business.ResultListener<RecoveryStateGroupBean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bean: RecoveryStateGroupBean?,
                    errorMsg: String?
                ) {
                    // A null body is ignored, so the loop keeps polling until the timeout.
                    if (bean != null) {
                        updateListState(bean)
                        // Clearing both flags ends the loop after its current sleep, and checkSkip
                        // then picks the outcome.
                        if (restoreGroupData.checkAllGroupState() && bean.getState() == 49) { //如果全部群组操作完毕，并且整体状态为 49
                            isStartThread = false
                            isRestore = false
                            checkSkip(bean)
                        }
                    }
                }

                // Failed polls are ignored, so the loop keeps polling and the 600-pass limit still
                // applies.
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bean: RecoveryStateGroupBean?,
                    errorMsg: String?
                ) {

                }
            })
    }

    /**
     * 更新还原失败和成功的群组
     */
    fun updateListState(groupBean: RecoveryStateGroupBean?) {
        // A missing or empty list is not passed on, so this call leaves that part of
        // RestoreGroupData as it was.
        if (groupBean?.failedGroupList != null
            && groupBean.failedGroupList.size>0) {
            restoreGroupData.setFailGroupList(groupBean.failedGroupList)
        }
        if (groupBean?.successGroupList != null
        && groupBean.successGroupList.size>0) {
            restoreGroupData.setSuccessGroupList(groupBean.successGroupList)
        }
    }

    /**
     * Returns 0L when the family service cannot be found.
     */
    fun getHomeId(): Long {
        val mITuyaHomeService =
            MicroContext.getServiceManager().findServiceByInterface<AbsFamilyService>(
                AbsFamilyService::class.java.name
            ) as AbsFamilyService?
        return mITuyaHomeService?.currentHomeId ?: 0L
    }

    /**
     * Same lookup as getHomeId, but reads the IoT home id and also returns 0L when the service is
     * missing.
     */
    fun getIotHomeId(): Long {
        val mITuyaHomeService =
            MicroContext.getServiceManager().findServiceByInterface<AbsFamilyService>(
                AbsFamilyService::class.java.name
            ) as AbsFamilyService?
        return mITuyaHomeService?.iotCurrentHomeId ?: 0L
    }

    fun exitRecovery() {
        // The screen closes whether the exit request succeeds or fails.
        mModel.exitRecovery(recoveryTraceId,
            object : Business.ResultListener<Boolean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    d: Boolean?,
                    errorMsg: String?
                ) {
                    mView.finishAc()
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    d: Boolean?,
                    errorMsg: String?
                ) {
                    mView.finishAc()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling so the thread ends after its current sleep.
        isStartThread = false
    }

    fun closeThread() {
        isStartThread = false
    }

    fun skipHandleActivity() {
        // Navigation runs through handleMessage after a 2000 ms delay.
        mHandler.sendEmptyMessageDelayed(STATE_SKIP_ACTIVITY, 2000)
    }
    fun getRestoreState(): Boolean {
        return isRestore
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // FINISH and ERROR only stop polling; neither shows anything.
            STATE_RESTORE_FINISH -> {
                isStartThread = false
            }
            STATE_RESTORE_ERROR -> {
                isStartThread = false
            }
            // Sent by the polling thread after 600 passes without a finished state.
            STATE_RESTORE_OVERTIME -> {
                isStartThread = false
                TYToast.showIcon(
                    mContext,
                    mContext.getString(R.string.xhzj_backup_recovery_state_network_error_tip),
                    R.drawable.xhzj_toast_error_icon
                )
            }
            STATE_SKIP_ACTIVITY -> {
                val bundle = Bundle()
                // The next screen receives the trace id under the key "recoveryTraceId" and
                // continues the same recovery.
                bundle.putString("recoveryTraceId", recoveryTraceId)
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "restore_scene", bundle))
            }
        }
        // Passes every message on to the base class after local handling.
        return super.handleMessage(msg)
    }
}
