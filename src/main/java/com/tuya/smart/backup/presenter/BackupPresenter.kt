/*
 * Runs a home backup and tracks it until it ends. backupExec asks the model to start the backup,
 * and on success posts STATE_BACKUP_START after two seconds; handleMessage then calls
 * backupStatusCheck, whose background thread requests the backup state about once per second.
 * Responses come back as finish, error or overtime messages, and handleMessage turns them into
 * button, loading and toast updates. The volatile flags isStart and isOverTime are shared between
 * the polling thread and the handler and decide when polling stops. The remaining methods load
 * room info, a backup's device details (then open the restore_device route) and whether the home
 * has a backup record.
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
import com.tuya.smart.backup.bean.BackupRoomBean
import com.tuya.smart.backup.bean.BackupStateBean
import com.tuya.smart.backup.bean.HomeBackupBean
import com.tuya.smart.backup.bean.RecoveryDeviceBean
import com.tuya.smart.backup.dialog.BackupProgressUtils
import com.tuya.smart.backup.model.BackupModel
import com.tuya.smart.backup.view.IBackupView
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.uispecs.component.toast.core.ToastIcon
import unnamed.MessageBuilder

class BackupPresenter(private val mContext: Context, private val mView: IBackupView) : BasePresenter () {

    private var mModel = BackupModel(mContext,mHandler)
    private val  STATE_BACKUP_FINISH = 1
    private val  STATE_BACKUP_ERROR = 2
    private val  STATE_BACKUP_OVERTIME = 3
    private val  STATE_BACKUP_START = 4
    /**
     * Number of polling passes; each pass sleeps about one second, so the timeout comes after
     * roughly five minutes.
     */
    private val  overTime = 300

    var thread : Thread? = null
    /**
     * Written by the handler and onDestroy and read by the polling thread, so changes must be
     * visible across threads.
     */
    @Volatile
    var isOverTime = false
    @Volatile
    var isStart = true

    /**
     * 开始备份
     */
    fun backupExec(){
        // The bottom button stays disabled while a backup runs; it is enabled again on start
        // failure or in handleMessage on finish, error or overtime.
        mView.botButton(false)
        mModel.backupExec(object :Business.ResultListener<Boolean>{
            override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, errorMsg: String?) {
                // Polling does not begin at once; this message reaches handleMessage, which starts
                // backupStatusCheck.
                mHandler.sendEmptyMessageDelayed(STATE_BACKUP_START, 2000)
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, errorMsg: String?) {
                BackupProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, bizResponse?.errorMsg)
                mView.botButton(true)
            }
        })
    }

    /**
     * 备份前获取房间信息
     */
    fun backupRoomExec(){
       mModel.backupRoomExec(object : Business.ResultListener<BackupRoomBean>{
           override fun onSuccess(businessResponse: BusinessResponse?, result: BackupRoomBean?, errorMsg: String?) {
               BackupProgressUtils.hideLoadingViewFullPage()
               // A null result shows a generic room error tip, while a result with isResult false
               // shows the server's own message.
               if(result!=null){
                   if(result.isResult){
                       // Only a successful room check passes the recovery trace id on to the view.
                       mView.backupDevice(result.recoveryTraceId)
                   }else{
                       TYToast.showIcon(mContext, result.msg, R.drawable.xhzj_toast_error_icon)
                   }
               }else{
                   val str = mContext.getString(R.string.xhzj_restoring_room_error_tip)
                   TYToast.showIcon(mContext, str, R.drawable.xhzj_toast_error_icon)
               }
           }

           override fun onFailure(bizResponse: BusinessResponse?, result: BackupRoomBean?, errorMsg: String?) {
               BackupProgressUtils.hideLoadingViewFullPage()
               TYToast.showIcon(mContext, bizResponse?.errorMsg, R.drawable.xhzj_toast_error_icon)
           }

       })
    }

    /**
     * 检测备份状态
     */
    fun backupStatusCheck(){
        // Both flags are reset so a new check can run after an earlier one ended through finish,
        // error, timeout or onDestroy.
        isStart = true
        isOverTime = false
        val thread = Thread(Runnable {
            var overTimeNow = overTime
            // The loop ends when either flag is cleared: by the timeout branch, by handleMessage
            // on finish, error or overtime, or by onDestroy.
            while(!isOverTime && isStart){
                "overTimeNow === $overTimeNow"
                // The counter starts at 300, so the state is requested for the values 300 down to
                // 1, and the pass that sees 0 reports overtime.
                if(overTimeNow != 0){
                    // The request is asynchronous, so the loop does not wait for its answer, and a
                    // response may arrive after polling has already stopped.
                    getBackupHomeState()
                }else{
                    // Sent only when no finishing state was seen in the 300 passes.
                    mHandler.sendEmptyMessage(STATE_BACKUP_OVERTIME)
                    isOverTime = true
                    isStart = false
                }
                overTimeNow--
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                    "backup presenter e==" + e.message
                }
            }
        })
        this.thread = thread
        thread?.start()

    }

    /**
     * 获取备份状态
     */
    fun getBackupHomeState(){
        mModel.getBackupHomeState(object : Business.ResultListener<BackupStateBean>{
            override fun onSuccess(businessResponse: BusinessResponse?, result: BackupStateBean?, errorMsg: String?) {
                " onSuccess getBackupHomeState == ${result?.state}"
                if(result!=null){
                    // State 71 counts as finished and 79 as failed with the server message; any
                    // other state keeps polling.
                    if(result.state == 71){
                        mHandler.sendEmptyMessage(STATE_BACKUP_FINISH)
                    }else if(result.state == 79){
                        mHandler.sendMessage(MessageBuilder.getMessage(STATE_BACKUP_ERROR,result?.msg))
                    }
                }
            }

            // A failed state request is ignored, and the next pass requests it again.
            override fun onFailure(bizResponse: BusinessResponse?, result: BackupStateBean?, errorMsg: String?) {
                " onFailure getBackupHomeState == ${bizResponse?.errorMsg}"
            }
        })
    }

    /**
     * 获取备份的详细信息
     */
    fun getDeviceBackupInfo(recoveryTraceId:String){
        mModel.getDeviceBackupInfo(recoveryTraceId,object : Business.ResultListener<RecoveryDeviceBean>{
            override fun onSuccess(businessResponse: BusinessResponse?, result: RecoveryDeviceBean?, errorMsg: String?) {
                BackupProgressUtils.hideLoadingViewFullPage()
                val bundle = Bundle()
                // The detail bean may be null here; it is passed along under this key together
                // with the trace id.
                bundle.putSerializable("RecoveryDeviceBean",result)
                //用于恢复
                bundle.putString("recoveryTraceId",recoveryTraceId)
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "restore_device", bundle))
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: RecoveryDeviceBean?, errorMsg: String?) {
                BackupProgressUtils.hideLoadingViewFullPage()

                TYToast.showIcon(mContext, bizResponse?.errorMsg, R.drawable.xhzj_toast_error_icon)
            }

        })
    }

    /**
     * 获取家庭中是否有备份记录
     */
    fun getHomeBackup(){
        mModel.getHomeBackup(object : Business.ResultListener<HomeBackupBean>{
            override fun onSuccess(businessResponse: BusinessResponse?, result: HomeBackupBean?, errorMsg: String?) {
                BackupProgressUtils.hideLoadingViewFullPage()
                // The result is passed on even when null, and the view decides how to show it.
                mView.updateHasBackup(result)
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: HomeBackupBean?, errorMsg: String?) {
                BackupProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, bizResponse?.errorMsg);
                // Only the failure path tells the view to stop its refresh indicator.
                mView.hideRefreshing(false);
            }

        })
    }

    override fun handleMessage(msg: Message): Boolean {
        val what = msg.what
        // Finish and error act only while isStart is true, so answers to requests still in flight
        // after the first final state are ignored.
        if (what == STATE_BACKUP_FINISH && isStart) {
            isStart = false
            mView.botButton(true)
            BackupProgressUtils.hideLoadingViewFullPage()
            TYToast.showIcon(mContext,mContext!!.getString(R.string.xhzj_backup_complete), ToastIcon.RIGHT)
            getHomeBackup()
        } else if (what == STATE_BACKUP_ERROR && isStart) {
            isStart = false
            mView.botButton(true)
            BackupProgressUtils.hideLoadingViewFullPage()
            // A missing or empty message ends the backup without showing a toast.
            var statusMsg = msg.obj?.toString() ?: ""
            
            if(!TextUtils.isEmpty(statusMsg)){
                TYToast.showIcon(mContext, statusMsg, R.drawable.xhzj_toast_error_icon)
            }
        } else if (what == STATE_BACKUP_OVERTIME) {
            // Overtime is not guarded by isStart, so it always clears the flag and resets the
            // button and loading view.
            isStart = false
            mView.botButton(true)
            BackupProgressUtils.hideLoadingViewFullPage()
            TYToast.showIcon(mContext,mContext!!.getString(R.string.xhzj_backup_overtime_tip), R.drawable.xhzj_toast_error_icon)
        } else if(what == STATE_BACKUP_START){
            // Starts the polling thread once the delay set in backupExec has passed.
            backupStatusCheck()
        }
        // The base handler still receives every message after the cases above.
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing isStart makes the polling loop exit at its next check, so no further state
        // requests are sent after the presenter is destroyed.
        isStart = false
    }
}
