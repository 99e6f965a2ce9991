/*
 * Wraps RestoreSceneBandPanelBusiness for recovering scene-bound panels: listing panels, reading
 * their recovery state list, reading the total backup amount, restoring the panel list and leaving
 * recovery. Each method reads the current home id at call time and sends it as a decimal string
 * before the caller's id. Results arrive only through the listener the caller supplies. The
 * business field is set in the only constructor and checked before each request.
 */
package com.tuya.smart.backup.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.backup.bean.RecoveryBackupAmountBean;
import com.tuya.smart.backup.bean.RecoverySceneBandPanelBean;
import com.tuya.smart.backup.bean.RecoveryStateScenePanelBean;
import com.tuya.smart.backup.business.RestoreSceneBandPanelBusiness;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.util.ArrayList;

public class RestoreSceneBandPanelModel extends BaseModel {
    public RestoreSceneBandPanelBusiness restoreSceneBandPanelBusiness;

    public RestoreSceneBandPanelModel(Context context, SafeHandler handler) {
        super(context, handler);
        restoreSceneBandPanelBusiness = new RestoreSceneBandPanelBusiness();
    }

    /**
     * Current home id from the family service found by interface name, or 0 when absent.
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
        if (null == restoreSceneBandPanelBusiness) {
            return;
        }
        // A home 12345 with id "r1" is sent as "12345" and "r1"; with no family service it becomes
        // "0" and "r1".
        restoreSceneBandPanelBusiness.exitRecovery(String.valueOf(getHomeId()), id, listener);
    }

    public void getRecoveryScenePanelStateList(String id, Business.ResultListener<RecoveryStateScenePanelBean> listener) {
        if (null == restoreSceneBandPanelBusiness) {
            return;
        }
        restoreSceneBandPanelBusiness.getRecoveryScenePanelStateList(String.valueOf(getHomeId()), id, listener);
    }

    public void getRecoveryTotalNumber(String id, Business.ResultListener<RecoveryBackupAmountBean> listener) {
        if (null == restoreSceneBandPanelBusiness) {
            return;
        }
        // Delivers a RecoveryBackupAmountBean through the listener. This model fetches the same
        // bean type as RestoreSceneModel but through its own business object.
        restoreSceneBandPanelBusiness.getRecoveryTotalNumber(String.valueOf(getHomeId()), id, listener);
    }

    public void getScenePanelList(String id, Business.ResultListener<ArrayList<RecoverySceneBandPanelBean>> listener) {
        if (null == restoreSceneBandPanelBusiness) {
            return;
        }
        restoreSceneBandPanelBusiness.getScenePanelList(String.valueOf(getHomeId()), id, listener);
    }

    public void restoreScenePanelList(String id, Business.ResultListener<Boolean> listener) {
        if (null == restoreSceneBandPanelBusiness) {
            return;
        }
        // The listener gets a Boolean once the business responds; nothing is returned here, and a
        // null business field means no callback.
        restoreSceneBandPanelBusiness.restoreScenePanelList(String.valueOf(getHomeId()), id, listener);
    }
}
