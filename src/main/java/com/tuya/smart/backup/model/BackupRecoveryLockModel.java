/*
 * Asks a BackupRecoveryLockBusiness for the backup recovery state of the current home. It passes
 * the home id as a decimal string and reports through the caller's listener. Only the two-argument
 * constructor exists, so the business field is set from construction on.
 */
package com.tuya.smart.backup.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.backup.bean.BackupRecoveryLockStateBean;
import com.tuya.smart.backup.business.BackupRecoveryLockBusiness;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class BackupRecoveryLockModel extends BaseModel {
    public BackupRecoveryLockBusiness backupRecoveryLockBusiness;

    public BackupRecoveryLockModel(Context context, SafeHandler handler) {
        super(context, handler);
        backupRecoveryLockBusiness = new BackupRecoveryLockBusiness();
    }

    /**
     * Same lookup as the other models: the family service's current home id, or 0 when no service
     * is found.
     */
    public static long getHomeId() {
        AbsFamilyService mBizFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (mBizFamilyService != null) {
            return mBizFamilyService.getIotCurrentHomeId();
        }
        return 0;
    }

    @Override
    public void onDestroy() {

    }

    public void getBackupRecoveryState(Business.ResultListener<BackupRecoveryLockStateBean> listener) {
        // This guard only matters if the public field is cleared after construction; in that case
        // the listener is never called.
        if (null == backupRecoveryLockBusiness) {
            return;
        }
        backupRecoveryLockBusiness.getBackupRecoveryState(String.valueOf(getHomeId()), listener);
    }

}
