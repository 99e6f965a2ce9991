/*
 * Sends space-application requests: cancel, delete, re-apply to a community, add, and owner
 * approval. Each method builds a session-requiring ApiParams with a fixed API name and version,
 * posts the given ids, and calls asyncRequestBoolean so the listener receives a Boolean.
 */
package com.tuya.smart.family.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class FamilyManageBusiness extends Business {

    public void cancelSpaceApply(String spaceId,final ResultListener<Boolean> listener){
        ApiParams param = new ApiParams("coli.aiot.m.space.apply.cancel", "1.0");
        param.setSessionRequire(true);
        param.putPostData("spaceId", spaceId);
        asyncRequestBoolean(param, listener);
    }

    public void deleteSpaceApply(String spaceId,final ResultListener<Boolean> listener){
        ApiParams param = new ApiParams("coli.aiot.m.space.apply.delete", "1.0");
        param.setSessionRequire(true);
        param.putPostData("spaceId", spaceId);
        asyncRequestBoolean(param, listener);
    }

    public void reApplyCommunity(String homeId, final ResultListener<Boolean> listener){
        ApiParams param = new ApiParams("coli.aiot.m.space.reApply.community", "1.0");
        param.setSessionRequire(true);
        param.putPostData("homeId", homeId);
        asyncRequestBoolean(param, listener);
    }
    /**
     * 添加空间申请
     */
    public void addApplySpace(String spaceId, final ResultListener<Boolean> listener){
        // This uses version "2.0" and posts the single id under the plural key "spaceIds";
        // SelectAddFamilyBusiness.addApplySpace calls the same API and version but also sends
        // realName and sex.
        ApiParams param = new ApiParams("coli.aiot.m.space.apply", "2.0");
        param.setSessionRequire(true);
        param.putPostData("spaceIds", spaceId);
        asyncRequestBoolean(param, listener);
    }

    /**
     * The applicant id applyuId is posted as "applyUid" and approvedStatus as "approveStatus",
     * together with the numeric homeId.
     */
    public void approveSpaceApply(String applyuId,long homeId,boolean approvedStatus,ResultListener<Boolean> listener){
        ApiParams param = new ApiParams("coli.aiot.m.space.owner.approve", "1.0");
        param.setSessionRequire(true);
        param.putPostData("homeId", homeId);
        param.putPostData("applyUid", applyuId);
        param.putPostData("approveStatus", approvedStatus);
        asyncRequestBoolean(param, listener);
    }
}
