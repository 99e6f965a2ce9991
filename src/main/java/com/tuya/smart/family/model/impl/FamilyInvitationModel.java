/*
 * Handles three flows and reports each through BaseModel result codes. processApproval approves or
 * rejects a space application through a new FamilyManageBusiness. processInvitation accepts or
 * rejects a home invitation through the AbsFamilyService found once in the constructor.
 * processInvitationByShareCode joins a home by invite code through TuyaHomeSdk. The codes are
 * shared across flows, so a presenter sees the same REJECT and ACCPECT codes from different
 * methods.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.business.FamilyManageBusiness;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class FamilyInvitationModel extends BaseModel implements IFamilyInvitationModel {
    public static final String TAG = "FamilyInvitationModel";

    public static final int ACCPECT_FAILED = -100;
    public static final int ACCPECT_SUCCESS = 100;
    /**
     * The REJECT pair is posted both by processApproval with action false and by processInvitation
     * with action false.
     */
    public static final int REJECT_SUCCESS = -102;
    public static final int REJECT_FAILED = 102;

    public static final int APPROVE_SUCCESS = -103;
    public static final int APPROVE_FAILED = -104;

    public static final int ACCEPT_FAILED_BY_SHARE_CODE = -111;


    /**
     * Null when no service is registered; processInvitation then returns without posting any
     * result.
     */
    public AbsFamilyService absFamilyService;

    public FamilyInvitationModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public void processApproval(String spaceId, long approvalId, boolean action) {
        // A fresh business object is created for each call and not kept in a field, so onDestroy
        // has nothing to release for it.
        FamilyManageBusiness business = new FamilyManageBusiness();
        business.approveSpaceApply(spaceId, approvalId, action, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errMsg) {
                if (action) {
                    // The error code string is the constant itself, for example "-104", not a
                    // server code; the message is the listener's errMsg.
                    resultError(APPROVE_FAILED, APPROVE_FAILED + "", errMsg);
                } else {
                    resultError(REJECT_FAILED, REJECT_FAILED + "", errMsg);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String errMsg) {
                if (action) {
                    // Success is posted only when the server returns true. A false result is
                    // posted under the same failure code as a request failure.
                    if (data) {
                        resultSuccess(APPROVE_SUCCESS, null);
                    } else {
                        resultError(APPROVE_FAILED, APPROVE_FAILED + "", errMsg);
                    }
                } else {
                    if (data) {
                        resultSuccess(REJECT_SUCCESS, null);
                    } else {
                        resultError(REJECT_FAILED, REJECT_FAILED + "", errMsg);
                    }
                }
            }
        });
    }

    @Override
    public void processInvitation(long homeId, boolean action) {
        if (absFamilyService == null) {
            return;
        }
        absFamilyService.processInvitation(homeId, action, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Both outcomes go through resultSuccess and differ only by code: a failure gives
                // -100 or 102, with errorMsg as the payload.
                resultSuccess(action ? ACCPECT_FAILED : REJECT_FAILED, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(action ? ACCPECT_SUCCESS : REJECT_SUCCESS, null);
            }
        });
    }

    @Override
    public void processInvitationByShareCode(String shareCode) {
        // Success reuses ACCPECT_SUCCESS from processInvitation, while failure has its own code,
        // -111, and carries the SDK's error code.
        TuyaHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(shareCode, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(ACCEPT_FAILED_BY_SHARE_CODE,errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(ACCPECT_SUCCESS,null);
            }
        });
    }

    /**
     * Nothing to release: this model holds no business object, and the service reference is only
     * looked up.
     */
    @Override
    public void onDestroy() {

    }
}
