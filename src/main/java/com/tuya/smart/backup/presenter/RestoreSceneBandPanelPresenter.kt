/*
 * Runs the restore of scene and band-panel bindings for one recovery trace id. The flow loads the
 * panel list, sends the restore command and, if the command is accepted, polls the restore state
 * every three seconds on a background thread. Polling ends when the server reports the end state,
 * when the poll budget runs out or when the presenter is destroyed; the end state then fetches
 * totals and opens a finish dialog. Network callbacks, the polling thread and handler messages all
 * read and write the shared flags `isRestore`, `isStartThread`, `isOverTime` and
 * `isFinishRestore`.
 */
package com.tuya.smart.backup.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.backup.R
import com.tuya.smart.backup.bean.BackupFinishViewBean
import com.tuya.smart.backup.bean.RecoveryBackupAmountBean
import com.tuya.smart.backup.bean.RecoverySceneBandPanelBean
import com.tuya.smart.backup.bean.RecoveryStateScenePanelBean
import com.tuya.smart.backup.dialog.BackupFinishDialog
import com.tuya.smart.backup.dialog.BackupProgressUtils
import com.tuya.smart.backup.enums.BackupStateTypeEnum
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum
import com.tuya.smart.backup.model.RestoreSceneBandPanelModel
import com.tuya.smart.backup.utils.RestoreSceneBandPanelData
import com.tuya.smart.backup.view.IRestoreSceneBandPanel
import com.tuya.smart.uispecs.component.toast.TYToast

import unnamed.ActivityLauncher

class RestoreSceneBandPanelPresenter constructor(
    private val mContext: Context,
    private val mView: IRestoreSceneBandPanel,
    private val recoveryTraceId: String
) : BasePresenter() {

    private val TAG = RestoreSceneBandPanelPresenter::class.java.simpleName

    /**
     * The model gets `mHandler` from `BasePresenter`, so any message it posts arrives in
     * `handleMessage` below.
     */
    private val mModel = RestoreSceneBandPanelModel(mContext, mHandler)
    /**
     * Holds the list shown by the view; list loads and state polls both update it through this
     * object.
     */
    private val restoreBandPanelData: RestoreSceneBandPanelData = RestoreSceneBandPanelData(mContext, mView, recoveryTraceId, mModel)
    private var isFinishRestore = false
    private var thread: Thread? = null
    private var isRestore = true
    /**
     * Poll budget: 600 polls at 3000 ms each is about 1800 s, roughly 30 minutes, before the
     * overtime toast appears.
     */
    private val overTime = 600
    /**
     * Marked volatile because the polling thread and the callbacks or handler both touch these
     * flags, and each side must see the other's writes.
     */
    @Volatile
    private var isOverTime = false
    @Volatile
    private var isStartThread = true

    /**
     * All three codes stop polling in `handleMessage`, but only the overtime code shows a toast.
     */
    private val STATE_RESTORE_FINISH = 1
    private val STATE_RESTORE_ERROR = 2
    private val STATE_RESTORE_OVERTIME = 3



    fun checkFinish(){
        // A result of 2 means a failure: it shows a toast and re-enables the bottom button.
        // Results 1 and 3 both go on to fetch totals for the finish dialog, and any other value
        // does nothing.
        val isFinish = restoreBandPanelData.checkAllSceneBandPanel()
        "isFinish == $isFinish"
        when (isFinish) {
            2 -> {
                TYToast.show(
                    mContext,
                    mContext.getString(R.string.xhzj_restore_scene_band_panel_scene_recovery_fail_tip)
                )
                mView.showBotButton(true)
            }
            1 -> {
                getRecoveryTotalNumber()
            }
            3 -> {
                getRecoveryTotalNumber()
            }
        }
    }

    /**
     * 结束恢复模式
     */
    fun exitRecovery(){
        // Both outcomes close the screen, so leaving never waits on the server accepting the exit.
        mModel.exitRecovery(recoveryTraceId, object : Business.ResultListener<Boolean>{
            override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, errorMessage: String?) {
                mView.finishAc()
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, errorMessage: String?) {
                mView.finishAc()
            }
        })
    }


    fun getFinishRestoreState() : Boolean{
        return isFinishRestore
    }

    /**
     * 场景手环面板查询恢复状态
     */
    fun getRecoveryScenePanelStateList() {
        mModel.getRecoveryScenePanelStateList(recoveryTraceId,
            object : Business.ResultListener<RecoveryStateScenePanelBean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: RecoveryStateScenePanelBean?,
                    error: String?
                ) {
                    // A null body is ignored, and the next tick polls again.
                    result?.let {
                        updateListState(it)
                        // Polls fire every 3 s without waiting for earlier replies, so several
                        // replies may report the end state. Clearing `isRestore` ensures that
                        // `checkFinish` runs only once. Clearing `isStartThread` ends the loop at
                        // its next check.
                        if (isRestore && it.state == BackupStateTypeEnum.SCENE_BIND_END_RECOVERY.value){
                            isRestore = false
                            isStartThread = false
                            isFinishRestore = true
                            checkFinish()
                        }
                    }
                }

                // Failures are dropped, so a single lost poll is retried on the next tick.
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    result: RecoveryStateScenePanelBean?,
                    error: String?
                ) {
                }

            })
    }

    fun updateListState(stateSceneBean: RecoveryStateScenePanelBean){
        // Null or empty lists are skipped, which leaves the current UI state of those rows
        // unchanged.
        if (stateSceneBean.failedPanelSceneStateList != null && stateSceneBean.failedPanelSceneStateList.size > 0){
            restoreBandPanelData.setFailUpdateUi(stateSceneBean.failedPanelSceneStateList)
        }
        if (stateSceneBean.successPanelSceneStateList != null && stateSceneBean.successPanelSceneStateList.size > 0){
            restoreBandPanelData.setSuccessUpdateUi(stateSceneBean.successPanelSceneStateList)
        }
    }

    /**
     * 查询当前恢复总数信息
     */
    fun getRecoveryTotalNumber(){
        mModel.getRecoveryTotalNumber(recoveryTraceId, object : Business.ResultListener<RecoveryBackupAmountBean>{
            override fun onSuccess(bizResponse: BusinessResponse?, result: RecoveryBackupAmountBean?,
                                   error: String?) {
                // Without a body no dialog is shown and no message is given.
                result?.let {
                    showFinishDialog(it)
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: RecoveryBackupAmountBean?, error: String?) {
                TYToast.show(mContext, bizResponse?.errorMsg)
            }
        })
    }
    fun getRestoreState() : Boolean{
        return isRestore
    }

    /**
     * 场景手环面板恢复列表查询
     */
    fun getScenePanelList(){
        mModel.getScenePanelList(recoveryTraceId, object : Business.ResultListener<ArrayList<RecoverySceneBandPanelBean>>{
            override fun onSuccess(bizResponse: BusinessResponse?, result: ArrayList<RecoverySceneBandPanelBean>?, errorMessage: String?) {
                // The full-page loader is hidden on both paths, so a failed load does not leave it
                // stuck.
                BackupProgressUtils.hideLoadingViewFullPage()
                // An empty or null list leaves the view as it was.
                if (result != null && result.size > 0){
                    mView.updateList(restoreBandPanelData.setUiList(result))
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: ArrayList<RecoverySceneBandPanelBean>?, errorMessage: String?) {
                BackupProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, bizResponse?.errorMsg)
            }

        })
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            STATE_RESTORE_FINISH -> {
                isStartThread = false
            }
            STATE_RESTORE_ERROR -> {
                isStartThread = false
            }
            STATE_RESTORE_OVERTIME -> {
                isStartThread = false
                TYToast.showIcon(mContext, mContext.getString(R.string.xhzj_backup_recovery_state_network_error_tip), R.drawable.xhzj_toast_error_icon)
            }
        }
        // Handled codes still fall through to the base handler.
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        isStartThread = false
        // Interrupting wakes the thread from its sleep; the exception is caught, and the loop then
        // sees `isStartThread` false and exits.
        thread?.interrupt()
        super.onDestroy()
    }

    /**
     * 场景手环面板恢复指令下发
     */
    fun restoreScenePanelList(){
        // Set before the request so that the end-state check in the state poll is armed.
        isRestore = true
        mModel.restoreScenePanelList(recoveryTraceId, object : Business.ResultListener<Boolean>{
            override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, errorMessage: String?) {
                isRestore = false
                val errorMsg = bizResponse?.errorMsg
                // The timeout code is compared as a string, because `errorCode` is matched against
                // the enum value's `toString`. A timeout closes the screen instead of showing a
                // toast.
                if (bizResponse?.errorCode == RecoveryStateTypeEnum.HOME_RECOVERY_TIMEOUT.value.toString()){
                    mView.finishAc()
                }else{
                    // Falls back to a generic network-error text when the server gives no message.
                    val errMsg = if (TextUtils.isEmpty(errorMsg)) {
                        mContext.getString(R.string.xhzj_backup_restore_network_error_check_network_recovery_fail_tip)
                    } else {
                        errorMsg
                    }
                    TYToast.showIcon(mContext, errMsg, R.drawable.xhzj_toast_error_icon)
                    mView.showBotButton(true)
                }
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, errorMessage: String?) {
                // Only an explicit `true` starts polling. A false or null result marks every scene
                // as failed and re-enables the bottom button.
                if (result == true){
                    restoreSceneStatusCheck()
                }else{
                    mView.showBotButton(true)
                    restoreBandPanelData.setAllSceneListFail()
                }
            }
        })
    }

    /**
     * 恢复状态全程查询
     */
    fun restoreSceneStatusCheck() {
        // Resets both flags so that a new run can loop again after an earlier stop or overtime.
        isOverTime = false
        isStartThread = true
        thread = Thread(Runnable {
            var overTimeNow = overTime
            // Trace: `overTimeNow` starts at 600, so requests are sent at 600 down to 1, which
            // makes 600 polls. At 0 the loop posts the overtime message and sets `isOverTime`,
            // then exits after that tick's sleep.
            while (!isOverTime && isStartThread) {
                "SCENE BAND overTimeNow === $overTimeNow"
                if (overTimeNow != 0) {
                    // The call is asynchronous; its result is handled in the listener, not on this
                    // thread.
                    getRecoveryScenePanelStateList()
                } else {
                    mHandler.sendEmptyMessage(STATE_RESTORE_OVERTIME)
                    isOverTime = true
                }
                overTimeNow--

                try {
                    Thread.sleep(3000)
                } catch (e: Exception) {
                    "GROUP presenter e==" + e.message
                }
            }
        })
        thread?.start()
    }


    /**
     * 上述成功或失败的最后一个被执行完展示完成弹窗
     */
    fun showFinishDialog(result: RecoveryBackupAmountBean){
        val backupFinishViewBean = BackupFinishViewBean()
        // `isSuccess` is always true here, even when some of the fail counts are non-zero.
        backupFinishViewBean.isSuccess = true
        // Counts are turned into strings because the view bean stores text fields.
        backupFinishViewBean.devNumberTotal = result.deviceCount.toString()
        backupFinishViewBean.devNumberFail = result.failedDeviceCount.toString()
        backupFinishViewBean.devNumberSuccess = result.successDeviceCount.toString()
        backupFinishViewBean.groupNumberTotal = result.deviceGroupCount.toString()
        backupFinishViewBean.groupNumberFail = result.failedDeviceGroupCount.toString()
        backupFinishViewBean.groupNumberSuccess = result.successDeviceGroupCount.toString()
        backupFinishViewBean.sceneNumberTotal = result.sceneCount.toString()
        backupFinishViewBean.sceneNumberFail = result.failedSceneCount.toString()
        backupFinishViewBean.sceneNumberSuccess = result.successSceneCount.toString()
        val intent = Intent(mContext, BackupFinishDialog::class.java)
        val bundle = Bundle()
        // The bean is passed as a `Serializable` extra under the key `"BackupFinishViewBean"`.
        bundle.putSerializable("BackupFinishViewBean", backupFinishViewBean)
        intent.putExtras(bundle)
        // `mContext` must be an `Activity`; any other `Context` makes this cast throw. The dialog
        // is started with request code 5.
        ActivityLauncher.startActivityForResult(mContext as Activity, intent, 5, false)
    }

    fun updateList(){
        restoreBandPanelData.updateList()
    }
}
