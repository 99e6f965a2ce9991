/*
 * Runs a scene-restore screen for one recovery trace id. It loads the backed-up device list, then
 * the scene list, and asks the model to start the restore. It then polls the restore state from a
 * background thread every 3 s, sorting each result into RestoreSceneData; when the server reports
 * the end, checkSkip picks the next step. The volatile isStartThread flag is the poll loop's stop
 * switch, cleared by the end of restore, handler messages, closeThread and onDestroy.
 * getRecoveryDeviceList chains into getSceneList, and polling starts only after restoreSceneList
 * gets a true result.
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
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.backup.R
import com.tuya.smart.backup.bean.BackupFinishViewBean
import com.tuya.smart.backup.bean.RecoveryBackupAmountBean
import com.tuya.smart.backup.bean.RecoveryDeviceListBean
import com.tuya.smart.backup.bean.RecoveryStateSceneBean
import com.tuya.smart.backup.bean.RecoveryStateSceneItemBean
import com.tuya.smart.backup.bean.RestoreSceneBean
import com.tuya.smart.backup.dialog.BackupFinishDialog
import com.tuya.smart.backup.dialog.BackupProgressUtils
import com.tuya.smart.backup.enums.BackupStateTypeEnum
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum
import com.tuya.smart.backup.enums.SceneRecoveryResultTypeEnum
import com.tuya.smart.backup.model.RestoreSceneModel
import com.tuya.smart.backup.utils.RestoreSceneData
import com.tuya.smart.backup.view.IRestoreSceneView
import com.tuya.smart.uispecs.component.toast.TYToast
import unnamed.ActivityLauncher

class RestoreScenePresenter(val mContext: Context, val mView: IRestoreSceneView, val recoveryTraceId : String) : BasePresenter() {
    private var thread: Thread? = null
    /**
     * The model is given the presenter's handler, the same one this class posts its own messages
     * to.
     */
    private var mModel = RestoreSceneModel(mContext, mHandler)
    private var isRestore = true
    /**
     * Shares this presenter's view and model, so list changes made through it reach the same
     * screen.
     */
    private var restoreSceneData = RestoreSceneData(mContext, mView, recoveryTraceId, mModel)
    /**
     * Number of poll rounds before timing out; at one poll per 3 s, 600 rounds is about 30
     * minutes.
     */
    private val overTime = 600
    /**
     * Written by callbacks and handler messages but read by the poll thread, so it is volatile to
     * let the loop see the latest value.
     */
    @Volatile
    private var isStartThread = true
    private var isOverTime = false
    /**
     * what codes read by handleMessage; this class itself posts only STATE_RESTORE_OVERTIME and
     * STATE_SKIP_ACTIVITY.
     */
    val STATE_RESTORE_FINISH = 1   //恢复成功
    val STATE_RESTORE_ERROR = 2   //恢复失败
    val STATE_RESTORE_OVERTIME = 3   //恢复超时
    val STATE_SKIP_ACTIVITY = 4   //跳转页面

    /**
     * 获取场景恢复状态
     */
    fun getRecoverySceneStateList() {
        // A failed poll is ignored; the loop simply asks again on its next round.
        mModel?.getRecoverySceneStateList(recoveryTraceId, object : Business.ResultListener<RecoveryStateSceneBean> {
            override fun onFailure(businessResponse: BusinessResponse?, recoveryStateSceneBean: RecoveryStateSceneBean?, errorMessage: String?) {
            }

            override fun onSuccess(businessResponse: BusinessResponse?, recoveryStateSceneBean: RecoveryStateSceneBean?, errorMessage: String?) {
                recoveryStateSceneBean?.let {
                    updateListState(it)
                    // Clearing both flags ends the poll loop at its next check and makes
                    // getRestoreState report false.
                    if (it.state == BackupStateTypeEnum.SCENE_END_RECOVERY.value) {  //恢复结束
                        this@RestoreScenePresenter.isRestore = false
                        this@RestoreScenePresenter.isStartThread = false
                        checkSkip(it)
                    }
                }
            }
        })
    }

    /**
     * If restoreSceneData.checkFailOnClick() is true, totals are fetched for the summary dialog
     * and the bottom button is enabled and shown. Otherwise any scene ending FAIL or PART_SUCCESS
     * keeps the user here with the bottom button; with none, including a null or empty list, a
     * success toast shows and the view moves on. Example: results SUCCESS, PART_SUCCESS make
     * isShow false, so only the button appears.
     */
    fun checkSkip(recoveryStateSceneBean: RecoveryStateSceneBean) {
        if (restoreSceneData.checkFailOnClick()) {
            getRecoveryTotalNumber()
            mView?.updateBotButton(true)
            mView?.showBotButton(true)
        } else {
            var isShow = true
            if (recoveryStateSceneBean.recoverySceneList != null && recoveryStateSceneBean.recoverySceneList.size > 0) {
                for (restoreSceneBean in recoveryStateSceneBean.recoverySceneList) {
                    if (restoreSceneBean.sceneRecoveryResultType == SceneRecoveryResultTypeEnum.FAIL.value || restoreSceneBean.sceneRecoveryResultType == SceneRecoveryResultTypeEnum.PART_SUCCESS.value) {
                        isShow = false
                    }
                }
            }
            if (isShow) {
                TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_scene_success))
                mView?.skipNext()
            } else {
                mView?.showBotButton(true)
            }
        }
    }

    /**
     * 获取备份设备统计
     */
    fun getRecoveryTotalNumber() {
        mModel?.getRecoveryTotalNumber(recoveryTraceId, object : Business.ResultListener<RecoveryBackupAmountBean> {
            override fun onFailure(businessResponse: BusinessResponse?, recoveryBackupAmountBean: RecoveryBackupAmountBean?, errorMessage: String?) {
                TYToast.show(mContext, businessResponse?.errorMsg)
            }

            override fun onSuccess(businessResponse: BusinessResponse?, recoveryBackupAmountBean: RecoveryBackupAmountBean?, errorMessage: String?) {
                recoveryBackupAmountBean?.let {
                    showFinishDialog(it)
                }
            }
        })
    }

    /**
     *  弹框展示结果
     */
    fun showFinishDialog(recoveryBackupAmountBean: RecoveryBackupAmountBean) {
        // isSuccess is set true whatever the failure counts are; each count is turned into a
        // string for the dialog.
        val backupFinishViewBean = BackupFinishViewBean()
        backupFinishViewBean.isSuccess = true
        backupFinishViewBean.devNumberTotal = (recoveryBackupAmountBean.deviceCount.toString())
        backupFinishViewBean.devNumberFail = (recoveryBackupAmountBean.failedDeviceCount.toString())
        backupFinishViewBean.devNumberSuccess = (recoveryBackupAmountBean.successDeviceCount.toString())
        backupFinishViewBean.groupNumberTotal = (recoveryBackupAmountBean.deviceGroupCount.toString())
        backupFinishViewBean.groupNumberFail = (recoveryBackupAmountBean.failedDeviceGroupCount.toString())
        backupFinishViewBean.groupNumberSuccess = (recoveryBackupAmountBean.successDeviceGroupCount.toString())
        backupFinishViewBean.sceneNumberTotal = (recoveryBackupAmountBean.sceneCount.toString())
        backupFinishViewBean.sceneNumberFail = (recoveryBackupAmountBean.failedSceneCount.toString())
        backupFinishViewBean.sceneNumberSuccess = (recoveryBackupAmountBean.successSceneCount.toString())

        // The dialog is an activity launched with 5 as its request code; mContext must be an
        // Activity or the cast throws.
        val intent = Intent(mContext, BackupFinishDialog::class.java)
        val bundle = Bundle()
        bundle.putSerializable("BackupFinishViewBean", backupFinishViewBean)
        intent.putExtras(bundle)
        ActivityLauncher.startActivityForResult(mContext as Activity?, intent, 5, false)
    }

    /**
     *  获取家庭设备列表
     */
    fun getRecoveryDeviceList() {
        // On success the scene list is loaded next even when the device list is empty; a failure
        // hides the loader and ends the chain.
        mModel?.getRecoveryDeviceList(recoveryTraceId, object : Business.ResultListener<ArrayList<RecoveryDeviceListBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, recoveryDeviceListBeans: ArrayList<RecoveryDeviceListBean>?, errorMessage: String?) {
                BackupProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, businessResponse?.errorMsg)
            }

            override fun onSuccess(businessResponse: BusinessResponse?, recoveryDeviceListBeans: ArrayList<RecoveryDeviceListBean>?, errorMessage: String?) {
                if (recoveryDeviceListBeans != null && recoveryDeviceListBeans.size > 0) {
                    restoreSceneData.updateDeviceList(recoveryDeviceListBeans!!)
                }
                getSceneList()
            }
        })
    }

    /**
     *  获取已备份的场景列表
     */
    fun getSceneList() {
        mModel?.getSceneList(recoveryTraceId, object : Business.ResultListener<ArrayList<RestoreSceneBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, t: ArrayList<RestoreSceneBean>?, s: String?) {
                BackupProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, mContext.getString(R.string.xhzj_backup_recovery_state_network_error_swip_it_tip))
            }

            // An empty list, or a first entry whose onclickSceneList and autoSceneList are both
            // null, means nothing to restore; only the first entry is checked.
            // restoreSceneStatusCheck sets isStartThread back to true, so clearing it here does
            // not block a later restore.
            override fun onSuccess(businessResponse: BusinessResponse?, t: ArrayList<RestoreSceneBean>?, s: String?) {
                BackupProgressUtils.hideLoadingViewFullPage()
                if (t != null && t.size > 0) {
                    mView?.updateList(restoreSceneData.setUiList(t))
                    if (t != null && (t[0].onclickSceneList == null && t[0].autoSceneList == null)) {
                        isStartThread = false
                        TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_scene_recovery_no_backup_tips))
                    }
                } else {
                    isStartThread = false
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_scene_recovery_no_backup_tips))
                }
            }
        })
    }

    /**
     * Scenes whose type is none of SUCCESS, FAIL or PART_SUCCESS are dropped. Only non-empty
     * buckets are passed on, so a round without failures never calls setFailSceneList.
     */
    fun updateListState(recoveryStateSceneBean: RecoveryStateSceneBean?) {
        if (recoveryStateSceneBean?.recoverySceneList != null && recoveryStateSceneBean?.recoverySceneList!!.size > 0) {
            val failList = ArrayList<RecoveryStateSceneItemBean>()
            val sucList = ArrayList<RecoveryStateSceneItemBean>()
            val partSucList = ArrayList<RecoveryStateSceneItemBean>()
            for (data in recoveryStateSceneBean?.recoverySceneList!!) {
                if (data.sceneRecoveryResultType == SceneRecoveryResultTypeEnum.SUCCESS.value) {
                    sucList.add(data)
                } else if (data.sceneRecoveryResultType == SceneRecoveryResultTypeEnum.FAIL.value) {
                    failList.add(data)
                } else if (data.sceneRecoveryResultType == SceneRecoveryResultTypeEnum.PART_SUCCESS.value) {
                    partSucList.add(data)
                }
            }
            if (failList.size > 0) {
                restoreSceneData?.setFailSceneList(failList)
            }
            if (sucList.size > 0) {
                restoreSceneData?.setSuccessSceneList(sucList)
            }
            if (partSucList.size > 0) {
                restoreSceneData?.setPartSuccessUpdateUi(partSucList)
            }
        }

    }

    /**
     *  恢复场景列表
     */
    fun restoreSceneList() {
        // Set before the request so getRestoreState reports a restore in progress while the call
        // is pending.
        isRestore = true

        mModel?.restoreSceneList(recoveryTraceId, object : Business.ResultListener<Boolean> {
            override fun onFailure(businessResponse: BusinessResponse?, boolean: Boolean?, errorMessage: String?) {
                this@RestoreScenePresenter.isRestore = false
                var message: String?
                message = businessResponse?.errorMsg
                // The error code is compared with the timeout enum value as text; on a match the
                // screen just closes, with no toast or list update.
                if (businessResponse?.errorCode.equals(RecoveryStateTypeEnum.HOME_RECOVERY_TIMEOUT.value.toString())) {
                    mView?.finishAc()
                    return
                }
                if (TextUtils.isEmpty(message)) {
                    message = mContext.getString(R.string.xhzj_backup_restore_network_error_check_network_recovery_fail_tip)
                }
                TYToast.showIcon(mContext, message, R.drawable.xhzj_toast_error_icon)
                mView?.showBotButton(true)
                restoreSceneData.setAllSceneListFail()
            }

            override fun onSuccess(businessResponse: BusinessResponse?, boolean: Boolean?, errorMessage: String?) {
                // Only an explicit true starts polling; false or null marks every scene failed and
                // shows the bottom button.
                if (boolean == true) {
                    restoreSceneStatusCheck()
                } else {
                    mView?.showBotButton(true)
                    restoreSceneData.setAllSceneListFail()
                }
            }
        })
    }

    /**
     * Both outcomes are ignored, so the caller gets no signal.
     */
    fun restoreScenePanelList() {
        mModel?.restoreScenePanelList(recoveryTraceId, object : Business.ResultListener<Boolean> {
            override fun onFailure(businessResponse: BusinessResponse?, boolean: Boolean?, errorMessage: String?) {

            }

            override fun onSuccess(businessResponse: BusinessResponse?, boolean: Boolean?, errorMessage: String?) {

            }
        })
    }

    /**
     * The screen closes whether the exit call works or fails.
     */
    fun exitRecovery() {
        mModel?.exitRecovery(recoveryTraceId, object : Business.ResultListener<Boolean> {
            override fun onFailure(businessResponse: BusinessResponse?, boolean: Boolean?, errorMessage: String?) {
                mView?.finishAc()

            }

            override fun onSuccess(businessResponse: BusinessResponse?, boolean: Boolean?, errorMessage: String?) {
                mView?.finishAc()

            }
        })
    }

    /**
     * Each round with a nonzero count fires an async state request without waiting for its answer,
     * then counts down and sleeps 3 s. Example: starting at 600, rounds 600 down to 1 poll, and
     * the round at 0 posts STATE_RESTORE_OVERTIME and sets isOverTime, ending the loop. The loop
     * also ends once isStartThread is seen false at the top of a round.
     */
    fun restoreSceneStatusCheck() {
        var overTimeNow = overTime
        isOverTime = false
        isStartThread = true
        thread = Thread {
            while (!isOverTime && isStartThread) {
                "SCENE overTimeNow === $overTimeNow"
                if (overTimeNow != 0) {
                    getRecoverySceneStateList()
                } else {
                    mHandler.sendEmptyMessage(STATE_RESTORE_OVERTIME)
                    isOverTime = true
                }
                overTimeNow--
                try {
                    // A sleep that throws is caught and the loop goes on to its next round.
                    Thread.sleep(3 * 1000.toLong())//单位：毫秒
                } catch (e: Exception) {
                    "GROUP presenter e==" + e.message
                }
            }
        }
        thread?.start()
    }
    /**
     * FINISH, ERROR and OVERTIME all stop polling, OVERTIME with an error toast; SKIP_ACTIVITY
     * routes to "restore_scene_band_panel" with the trace id. Every message then goes on to the
     * base handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        val what = msg.what
        if (what == STATE_RESTORE_FINISH) {
            isStartThread = false
        } else if (what == STATE_RESTORE_ERROR) {
            isStartThread = false
        } else if (what == STATE_RESTORE_OVERTIME) {
            isStartThread = false
            TYToast.showIcon(mContext, mContext.getString(R.string.xhzj_backup_recovery_state_network_error_tip), R.drawable.xhzj_toast_error_icon)
        } else if (what == STATE_SKIP_ACTIVITY) {
            val bundle = Bundle()
            bundle.putString("recoveryTraceId", recoveryTraceId)
            UrlRouter.execute(
                    UrlRouter.makeBuilder(mContext, "restore_scene_band_panel", bundle)
            )
        }
        return super.handleMessage(msg)
    }
    /**
     * The loop stops at its next check, which may be up to 3 s away if it is sleeping.
     */
    fun closeThread() {
        isStartThread = false
    }

    fun getRestoreState(): Boolean {
        return isRestore
    }

    fun updateList() {
        restoreSceneData.updateList()
    }

    fun skipHandleActivity() {
        // Opens the next page 2 s from now via handleMessage.
        mHandler.sendEmptyMessageDelayed(STATE_SKIP_ACTIVITY, 2 * 1000.toLong())//单位：毫秒
    }

    override fun onDestroy() {
        // A poll thread still in its sleep ends at its next check.
        super.onDestroy()
        isStartThread = false
    }
}
