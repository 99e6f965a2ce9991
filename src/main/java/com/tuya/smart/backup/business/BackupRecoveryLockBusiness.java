/*
 * Issues one session-bound request that checks a backup-to-recovery state for a given home id and
 * delivers it as a BackupRecoveryLockStateBean through the listener; the class holds no state.
 */
package com.tuya.smart.backup.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.backup.bean.BackupRecoveryLockStateBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class BackupRecoveryLockBusiness extends Business {
    public void getBackupRecoveryState(String homeId, final ResultListener<BackupRecoveryLockStateBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("home.m.backup2recovery.valid", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        this.asyncRequest(apiParams, BackupRecoveryLockStateBean.class, listener);
    }

}
