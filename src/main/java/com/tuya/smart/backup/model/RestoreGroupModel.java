/*
 * Wraps RestoreGroupBusiness for group recovery: listing groups, reading group recovery state,
 * restoring the group list, adding devices to a group and leaving recovery. Every call puts the
 * current home id, as a decimal string, ahead of the caller's arguments. Every call reports
 * through the caller's listener instead of returning a value. The business field is created in the
 * only constructor, and each method checks it before forwarding.
 */
package com.tuya.smart.backup.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.backup.bean.RecoveryGroupBean;
import com.tuya.smart.backup.bean.RecoveryStateGroupBean;
import com.tuya.smart.backup.business.RestoreGroupBusiness;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.util.ArrayList;

public class RestoreGroupModel extends BaseModel {
    public RestoreGroupBusiness restoreGroupBusiness;

    public RestoreGroupModel(Context context, SafeHandler handler) {
        super(context, handler);
        restoreGroupBusiness = new RestoreGroupBusiness();
    }

    /**
     * Current home id from the family service, or 0 when none is registered; it is read again on
     * every request.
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

    public void addDeviceGroupList(String id, String gwId, ArrayList<String> list, Business.ResultListener<Boolean> listener) {
        if (null == restoreGroupBusiness) {
            return;
        }
        // Arguments keep their order after the home id: id, gwId, then the list. Neither gwId nor
        // the list is checked here, so an empty or null list is forwarded as given.
        restoreGroupBusiness.addDeviceGroupList(String.valueOf(getHomeId()), id, gwId, list, listener);
    }

    public void exitRecovery(String id, Business.ResultListener<Boolean> listener) {
        if (null == restoreGroupBusiness) {
            return;
        }
        restoreGroupBusiness.exitRecovery(String.valueOf(getHomeId()), id, listener);
    }

    public void getGroupList(String id, Business.ResultListener<ArrayList<RecoveryGroupBean>> listener) {
        if (null == restoreGroupBusiness) {
            return;
        }
        restoreGroupBusiness.getGroupList(String.valueOf(getHomeId()), id, listener);
    }

    public void getRecoveryGroupState(String id, Business.ResultListener<RecoveryStateGroupBean> listener) {
        if (null == restoreGroupBusiness) {
            return;
        }
        // Result type is RecoveryStateGroupBean, carried by the listener; the id should match the
        // one used for restoreGroupList.
        restoreGroupBusiness.getRecoveryGroupState(String.valueOf(getHomeId()), id, listener);
    }

    public void restoreGroupList(String id, Business.ResultListener<Boolean> listener) {
        if (null == restoreGroupBusiness) {
            return;
        }
        // Only hands off the request; whether the restore finished is learned from the listener.
        restoreGroupBusiness.restoreGroupList(String.valueOf(getHomeId()), id, listener);
    }
}
