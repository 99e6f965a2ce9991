/*
 * Wraps four emergency-contact server calls for a home: add, list, update and remove. Each method
 * builds an ApiParams from one of the API-name constants and a fixed version string, attaches the
 * home id as the gid, puts its arguments as post data and hands the request to an inherited async
 * helper that reports to the caller's listener. The methods keep no fields and share no state, so
 * they can be called in any order.
 */
package com.tuya.smart.optimus.security.base.sdk.business;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean;

import java.util.ArrayList;

public class TuyaSecurityEmergencyBusiness extends Business {

    /**
     * API names used as the first ApiParams argument. Each is used by exactly one method below,
     * always with the version string written there.
     */
    public static final String TY_SECURITY_EMERGENCY_CONTACT_ADD = "tuya.m.security.emergency.contact.add";
    public static final String TY_SECURITY_EMERGENCY_CONTACT_LIST = "tuya.m.security.emergency.contact.list";
    public static final String TY_SECURITY_EMERGENCY_CONTACT_REMOVE = "tuya.m.security.emergency.contact.remove";
    public static final String TY_SECURITY_EMERGENCY_CONTACT_UPDATE = "tuya.m.security.emergency.contact.update";

    /**
     * 添加位置紧急联系人
     */
    public void addNewConnectWithHomeId(Long homeId, String phone, String firstName, String lastName, String areaCode, Integer sequence, ResultListener<EmergencyContactBean> listener) {
        // The add call uses version 3.0. The listener receives the reply parsed as a single
        // EmergencyContactBean.
        TuyaApiParams apiParams = new ApiParams(TY_SECURITY_EMERGENCY_CONTACT_ADD, "3.0");
        apiParams.setGid(homeId);
        apiParams.putPostData("phone", phone);
        apiParams.putPostData("firstName", firstName);
        apiParams.putPostData("lastName", lastName);
        apiParams.putPostData("areaCode", areaCode);
        apiParams.putPostData("sequence", sequence);
        asyncRequest(apiParams, EmergencyContactBean.class, listener);
    }

    /**
     * 删除位置紧急联系人
     */
    public void deleteConnectWithHomeId(Long homeId, ArrayList<Integer> id, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams(TY_SECURITY_EMERGENCY_CONTACT_REMOVE, "1.0");
        apiParams.setGid(homeId);
        // The id list is put as a list object. The update call below turns its beans into a JSON
        // string first.
        apiParams.putPostData("ids", id);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 编辑位置紧急联系人
     */
    public void editConnectWithHomeId(Long homeId, ArrayList<EmergencyContactBean> emergencyContactBeans, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams(TY_SECURITY_EMERGENCY_CONTACT_UPDATE, "2.0");
        apiParams.setGid(homeId);
        // fastjson serializes the whole contact list into one JSON array string, sent under the
        // contacts key.
        apiParams.putPostData("contacts", JSON.toJSONString(emergencyContactBeans));
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 查询位置紧急联系人
     */
    public void getLocationEmergencyConnectWithHomeId(Long homeId, ResultListener<ArrayList<EmergencyContactBean>> listener) {
        TuyaApiParams apiParams = new ApiParams(TY_SECURITY_EMERGENCY_CONTACT_LIST, "1.0");
        apiParams.setGid(homeId);
        // asyncArrayList is used here instead of asyncRequest, so the result arrives as an
        // ArrayList of EmergencyContactBean.
        asyncArrayList(apiParams, EmergencyContactBean.class, listener);
    }
}
