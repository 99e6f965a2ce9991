/*
 * Fetches the backup recovery lock state through the model and passes that state to the lock
 * service's dialog update. A null result or a failed request leaves the dialog as it is.
 */
package com.tuya.smart.backup.presenter

import android.content.Context
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.backup.bean.BackupRecoveryLockStateBean
import com.tuya.smart.backup.model.BackupRecoveryLockModel
import com.tuya.smart.backup.service.BackupRecoveryLockService

class BackupRecoveryLockPresenter : BasePresenter{

    var mContext: Context

    var lockService: BackupRecoveryLockService

    private var mModel : BackupRecoveryLockModel

    constructor(mContext: Context, lockService: BackupRecoveryLockService) :super() {
        this.mContext = mContext
        this.lockService = lockService

        // The model is built with the base presenter's handler, so it exists only after super()
        // has run.
        mModel = BackupRecoveryLockModel(mContext,mHandler)
    }

    /**
     * 获取备份密锁状态
     */
    fun getBackupRecoveryState(isShowDialog:Boolean){

        mModel.getBackupRecoveryState(object : Business.ResultListener<BackupRecoveryLockStateBean>{
            override fun onSuccess(businessResponse: BusinessResponse?, result: BackupRecoveryLockStateBean?, errorMsg: String?) {
                if(result!=null){
                    // Only the state value from the response reaches the lock service.
                    lockService.updataDialog(result.state)
                }
            }

            // Failures are ignored, and the service receives no update.
            override fun onFailure(bizResponse: BusinessResponse?, result: BackupRecoveryLockStateBean?, errorMsg: String?) {

            }

        })

    }

}
