/*
 * Wraps RestoreControlBusiness for the recovery steps around controls: listing controls, groups
 * and recovery devices, reading the control recovery state, starting control recovery and leaving
 * recovery. Each method puts the current home id, as a decimal string, ahead of the caller's id,
 * so requests follow whichever home is current when the call is made. Results arrive only through
 * the caller's listener, so nothing is returned directly.
 */
package com.tuya.smart.backup.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.backup.bean.RecoveryControlBean;
import com.tuya.smart.backup.bean.RecoveryDeviceListBean;
import com.tuya.smart.backup.bean.RecoveryGroupBean;
import com.tuya.smart.backup.bean.RecoveryStateControlBean;
import com.tuya.smart.backup.business.RestoreControlBusiness;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.util.ArrayList;

public class RestoreControlModel extends BaseModel {
    public RestoreControlBusiness restoreControlBusiness;

    public RestoreControlModel(Context context, SafeHandler handler) {
        super(context, handler);
        restoreControlBusiness = new RestoreControlBusiness();
    }

    // No business instance is created here; the calls below then do nothing.
    public RestoreControlModel(Context context) {
        super(context);
    }

    /**
     * Reads the current home id from the family service looked up by interface name. It returns 0
     * when that service is absent, and the requests below then carry "0".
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

    public void exitRecovery(String id, Business.ResultListener<Boolean> listener) {
        if (null == restoreControlBusiness) {
            return;
        }
        // The caller's id goes second, after the home id. It is not checked here, so a null or
        // empty id reaches the business unchanged.
        restoreControlBusiness.exitRecovery(String.valueOf(getHomeId()), id, listener);
    }

    public void getControlList(String id, Business.ResultListener<ArrayList<RecoveryControlBean>> listener) {
        if (null == restoreControlBusiness) {
            return;
        }
        // The listener receives an ArrayList of RecoveryControlBean. An empty backup would come
        // back through the same callback, not as a skipped call.
        restoreControlBusiness.getControlList(String.valueOf(getHomeId()), id, listener);
    }

    public void getControlRecoveryState(String id, Business.ResultListener<RecoveryStateControlBean> listener) {
        if (null == restoreControlBusiness) {
            return;
        }
        restoreControlBusiness.getControlRecoveryState(String.valueOf(getHomeId()), id, listener);
    }

    public void getGroupList(String id, Business.ResultListener<ArrayList<RecoveryGroupBean>> listener) {
        if (null == restoreControlBusiness) {
            return;
        }
        restoreControlBusiness.getGroupList(String.valueOf(getHomeId()), id, listener);
    }

    public void getRecoveryDeviceList(String id, Business.ResultListener<ArrayList<RecoveryDeviceListBean>> listener) {
        if (null == restoreControlBusiness) {
            return;
        }
        restoreControlBusiness.getRecoveryDeviceList(String.valueOf(getHomeId()), id, listener);
    }

    public void recoveryControl(String id, Business.ResultListener<Boolean> listener) {
        if (null == restoreControlBusiness) {
            return;
        }
        // Returns as soon as the request is handed off. Success or failure is known only when the
        // listener fires; getControlRecoveryState takes the same id.
        restoreControlBusiness.recoveryControl(String.valueOf(getHomeId()), id, listener);
    }
}
