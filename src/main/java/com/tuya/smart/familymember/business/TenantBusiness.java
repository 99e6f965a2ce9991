/*
 * Loads a home's devices grouped by room for a given user, and saves a member with a device
 * assignment. getTenantDeviceList uses version 3.0 of its endpoint and yields a list of
 * TenantItem. saveMember posts the same fields at the same version as
 * FamilyMemberBusiness.saveMember.
 */
package com.tuya.smart.familymember.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.familymember.bean.TenantItem;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class TenantBusiness extends Business {

    public static final String TENANT_DEVICE_GET = "coli.aiot.location.tenant.device.get";
    public static final String MEMBER_SAVE = "coli.aiot.location.member.save";

    public void getTenantDeviceList(String uid, String homeId, ResultListener<ArrayList<TenantItem>> listener) {
        ZhApiParams apiParams = new ZhApiParams( TENANT_DEVICE_GET,"3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uid", uid);
        apiParams.putPostData("homeId", homeId);
        // The reply is parsed into one TenantItem per list element.
        asyncArrayList(apiParams, TenantItem.class, listener);
    }

    public void saveMember(String mobile, String memberName, int role, String homeId, String devices, int type, ResultListener<Boolean> listener) {
        ZhApiParams apiParams = new ZhApiParams( MEMBER_SAVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("mobile", mobile);
        apiParams.putPostData("memberName", memberName);
        apiParams.putPostData("role", role);
        apiParams.putPostData("homeId", homeId);
        // The devices string is posted exactly as the caller built it; no encoding of the
        // selection happens here.
        apiParams.putPostData("devices", devices);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
