/*
 * Sends the user's community and space application requests through FamilyManageBusiness and
 * reports each outcome with a private message code. There are four operations: join, cancel,
 * delete and re-apply, each with a success and failure code. Every method first checks mBusiness,
 * which onDestroy sets to null, so calls made after destroy send nothing and post no result.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.business.FamilyManageBusiness;

public class CheckFamilyApplicationModel extends BaseModel {
    // 加入社区
    private static final int JOIN_COMMUNITY_SUCCESS = 10001;
    /**
     * The join pair is reported by both addApplySpace and reApplyCommunity, so the code alone does
     * not tell the two apart.
     */
    private static final int JOIN_COMMUNITY_FAILED = 10002;
    // 取消申请
    private static final int CANCEL_SPACE_APPLY_SUCCESS = 10003;
    private static final int CANCEL_SPACE_APPLY_FAILED = 10004;
    // 删除申请
    private static final int DELETE_SPACE_APPLY_SUCCESS = 10005;
    private static final int DELETE_SPACE_APPLY_FAILED = 10006;

    /**
     * Becomes null in onDestroy; each request method returns silently while it is null.
     */
    public FamilyManageBusiness mBusiness = new FamilyManageBusiness();

    public CheckFamilyApplicationModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void addApplySpace(String spaceId) {
        // Without this guard, a call after onDestroy would throw on the null business.
        if (null == mBusiness) return;
        mBusiness.addApplySpace(spaceId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errMsg) {
                // The error code and message are taken from bizResponse; the errMsg argument is
                // not used.
                resultError(JOIN_COMMUNITY_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String errMsg) {
                // The Boolean result is forwarded unchecked, so a false value still arrives under
                // the success code.
                resultSuccess(JOIN_COMMUNITY_SUCCESS, data);
            }
        });
    }

    /**
     * unionIdList is a single String handed to the business layer as is; its format is not checked
     * here.
     */
    public void deleteSpaceApply(String unionIdList) {
        if (null == mBusiness) return;
        mBusiness.deleteSpaceApply(unionIdList, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errMsg) {
                resultError(DELETE_SPACE_APPLY_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String errMsg) {
                resultSuccess(DELETE_SPACE_APPLY_SUCCESS, data);
            }
        });
    }

    /**
     * Same flow as deleteSpaceApply, but it reports under the cancel codes.
     */
    public void cancelSpaceApply(String unionIdList) {
        if (null == mBusiness) return;
        mBusiness.cancelSpaceApply(unionIdList, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errMsg) {
                resultError(CANCEL_SPACE_APPLY_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String errMsg) {
                resultSuccess(CANCEL_SPACE_APPLY_SUCCESS, data);
            }
        });
    }

    // 重新申请

    public void reApplyCommunity(String unionIdList) {
        if (null == mBusiness) return;
        mBusiness.reApplyCommunity(unionIdList, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errMsg) {
                // Reuses the join codes, so the presenter treats a re-application like a first
                // join.
                resultError(JOIN_COMMUNITY_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String errMsg) {
                resultSuccess(JOIN_COMMUNITY_SUCCESS, data);
            }
        });
    }

    /**
     * Releases mBusiness, which also cancels requests already sent through it.
     */
    @Override
    public void onDestroy() {
        if (null != mBusiness) {
            mBusiness.onDestroy();
            // Clearing the reference turns later requests into no-ops, and a second onDestroy call
            // does nothing.
            mBusiness = null;
        }
    }
}
