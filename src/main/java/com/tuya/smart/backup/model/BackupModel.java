/*
 * Starts or reads backup work for the home that is current at call time. It looks up the home id
 * through the family service, turns it into a decimal string and passes it with the caller's
 * listener to a BackupBusiness instance. No method returns data: results come back only through
 * the listener. Each request method checks the business field first, so a model built without one
 * forwards nothing and never calls the listener.
 */
package com.tuya.smart.backup.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.backup.bean.BackupRoomBean;
import com.tuya.smart.backup.bean.BackupStateBean;
import com.tuya.smart.backup.bean.HomeBackupBean;
import com.tuya.smart.backup.bean.RecoveryDeviceBean;
import com.tuya.smart.backup.business.BackupBusiness;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class BackupModel extends BaseModel {
    /**
     * Public and not final, so other code can replace it or set it to null; each request reads the
     * field at call time.
     */
    public BackupBusiness backupBusiness;

    public BackupModel(Context context, SafeHandler handler) {
        super(context, handler);
        backupBusiness = new BackupBusiness();
    }

    // No business instance is created here; the calls below then do nothing.
    public BackupModel(Context context) {
        super(context);
    }

    /**
     * Looks up the family service by its interface class name on every call, so the id follows
     * whichever home is current at that moment. If no service is registered it returns 0, which
     * callers send as the string "0".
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

    public void backupExec(Business.ResultListener<Boolean> listener) {
        if (null == backupBusiness) {
            return;
        }
        // The id is formatted at call time: a current home 12345 reaches the business as "12345".
        backupBusiness.backupExec(String.valueOf(getHomeId()), listener);
    }

    public void backupRoomExec(Business.ResultListener<BackupRoomBean> listener) {
        if (null == backupBusiness) {
            return;
        }
        backupBusiness.backupRoomExec(String.valueOf(getHomeId()), listener);
    }

    public void getBackupHomeState(Business.ResultListener<BackupStateBean> listener) {
        if (null == backupBusiness) {
            return;
        }
        backupBusiness.getBackupHomeState(String.valueOf(getHomeId()), listener);
    }

    public void getBackupHomeValid(Business.ResultListener<Boolean> listener) {
        if (null == backupBusiness) {
            return;
        }
        backupBusiness.getBackupHomeValid(String.valueOf(getHomeId()), listener);
    }

    public void getDeviceBackupInfo(String devId, Business.ResultListener<RecoveryDeviceBean> listener) {
        if (null == backupBusiness) {
            return;
        }
        // The home id goes first and the caller's devId second; devId is not checked here, so a
        // null or empty value is passed on as is.
        backupBusiness.getDeviceBackupInfo(String.valueOf(getHomeId()), devId, listener);
    }

    public void getHomeBackup(Business.ResultListener<HomeBackupBean> listener) {
        if (null == backupBusiness) {
            return;
        }
        backupBusiness.getHomeBackup(String.valueOf(getHomeId()), listener);
    }
}
