/*
 * Wraps six home backup endpoints as asynchronous calls. Each method builds a ZhApiParams for one
 * API name at version "1.0", marks it as needing a logged-in session and posts the home id. It
 * then passes the params and the expected result type to the inherited asyncRequest, so the answer
 * arrives later through the listener rather than as a return value. The class keeps no fields, so
 * one instance can issue any number of these calls and none depends on another having run first.
 */
package com.tuya.smart.backup.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.backup.bean.BackupRoomBean;
import com.tuya.smart.backup.bean.BackupStateBean;
import com.tuya.smart.backup.bean.HomeBackupBean;
import com.tuya.smart.backup.bean.RecoveryDeviceBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class BackupBusiness extends Business {

    public BackupBusiness() {
    }

    /**
     * The result is parsed as a Boolean, and the method returns before the request completes.
     */
    public void backupExec(String homeId, final ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("home.m.backup.exec", "1.0");
        // Without the session flag the request would go out without the signed-in user's session.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }


    /**
     * Although grouped with the backup calls, this one targets a recovery API and yields a
     * BackupRoomBean.
     */
    public void backupRoomExec(String homeId, final ResultListener<BackupRoomBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.room.exec", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        this.asyncRequest(apiParams, BackupRoomBean.class, listener);
    }

    public void getBackupHomeState(String homeId, final ResultListener<BackupStateBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("home.m.backup.state", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        this.asyncRequest(apiParams, BackupStateBean.class, listener);
    }
    public void getBackupHomeValid(String homeId, final ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("home.m.backup.valid", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Uses the same API and post fields as RestoreDeviceBusiness.getDeviceBackupInfo, sending the
     * recovery trace id alongside the home id.
     */
    public void getDeviceBackupInfo(String homeId, String recoveryTraceId, final ResultListener<RecoveryDeviceBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.device.exec", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, RecoveryDeviceBean.class, listener);
    }

    /**
     * The HomeBackupBean is parsed from the response and handed to the listener once the request
     * finishes.
     */
    public void getHomeBackup(String homeId, final ResultListener<HomeBackupBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("home.m.backup.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        this.asyncRequest(apiParams, HomeBackupBean.class, listener);
    }


}
