/*
 * Wraps RestoreSceneBusiness for scene recovery: listing scenes and recovery devices, reading the
 * scene recovery state list and the total backup amount, restoring scenes or scene panels, and
 * leaving recovery. Each request puts the current home id, as a decimal string, ahead of the
 * caller's id. The home id is read again on every call, so a home switch between calls changes
 * where later requests go. Results come back only through the caller's listener.
 */
package com.tuya.smart.backup.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.backup.bean.RecoveryBackupAmountBean;
import com.tuya.smart.backup.bean.RecoveryDeviceListBean;
import com.tuya.smart.backup.bean.RecoveryStateSceneBean;
import com.tuya.smart.backup.bean.RestoreSceneBean;
import com.tuya.smart.backup.business.RestoreSceneBusiness;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.util.ArrayList;

public class RestoreSceneModel extends BaseModel {
    public RestoreSceneBusiness restoreSceneBusiness;

    public RestoreSceneModel(Context context, SafeHandler handler) {
        super(context, handler);
        restoreSceneBusiness = new RestoreSceneBusiness();
    }

    /**
     * Current home id from the family service, or 0 when the service lookup finds nothing.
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
        if (null == restoreSceneBusiness) {
            return;
        }
        // The caller's id is passed unchanged as the second argument; a null id is not caught
        // here.
        restoreSceneBusiness.exitRecovery(String.valueOf(getHomeId()), id, listener);
    }

    public void getRecoveryDeviceList(String id, Business.ResultListener<ArrayList<RecoveryDeviceListBean>> listener) {
        if (null == restoreSceneBusiness) {
            return;
        }
        restoreSceneBusiness.getRecoveryDeviceList(String.valueOf(getHomeId()), id, listener);
    }

    public void getRecoverySceneStateList(String id, Business.ResultListener<RecoveryStateSceneBean> listener) {
        if (null == restoreSceneBusiness) {
            return;
        }
        // The listener receives a RecoveryStateSceneBean; the home id is formatted at call time,
        // so home 12345 is sent as "12345".
        restoreSceneBusiness.getRecoverySceneStateList(String.valueOf(getHomeId()), id, listener);
    }

    public void getRecoveryTotalNumber(String id, Business.ResultListener<RecoveryBackupAmountBean> listener) {
        if (null == restoreSceneBusiness) {
            return;
        }
        restoreSceneBusiness.getRecoveryTotalNumber(String.valueOf(getHomeId()), id, listener);
    }

    public void getSceneList(String id, Business.ResultListener<ArrayList<RestoreSceneBean>> listener) {
        if (null == restoreSceneBusiness) {
            return;
        }
        // Returns an ArrayList of RestoreSceneBean through the listener, using the same
        // home-id-then-id order as the other calls.
        restoreSceneBusiness.getSceneList(String.valueOf(getHomeId()), id, listener);
    }

    public void restoreSceneList(String id, Business.ResultListener<Boolean> listener) {
        if (null == restoreSceneBusiness) {
            return;
        }
        // Starts the scene restore and returns at once; its outcome comes only through the Boolean
        // listener.
        restoreSceneBusiness.restoreSceneList(String.valueOf(getHomeId()), id, listener);
    }

    public void restoreScenePanelList(String id, Business.ResultListener<Boolean> listener) {
        if (null == restoreSceneBusiness) {
            return;
        }
        // Uses this model's scene business for the panel restore, separate from the panel model's
        // business, with the same home-id-then-id arguments.
        restoreSceneBusiness.restoreScenePanelList(String.valueOf(getHomeId()), id, listener);
    }
}
