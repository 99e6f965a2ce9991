/*
 * Lists the cared-for members of a space, and enables, disables or deletes one member by id, all
 * through session-bound requests. The list call uses asyncArrayList, so the listener receives
 * SmartPassCareBean elements. The other two calls return a Boolean.
 */
package com.tuya.smart.xhzj_home_ui.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareBean;

import java.util.ArrayList;

public class SmartPassCareBusiness extends Business {

    public void getSmartPassCareList(String spaceId, ResultListener<ArrayList<SmartPassCareBean>> resultListener){
        TuyaApiParams apiParams = new ApiParams("coli.community.m.member.care.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        this.asyncArrayList(apiParams, SmartPassCareBean.class, resultListener);
    }

    /**
     * enable is a string, not a boolean, and is posted unchanged. The caller must supply the exact
     * text the server expects.
     */
    public void enableSmartPassCare(String id, String enable, ResultListener<Boolean> resultListener){
        TuyaApiParams apiParams = new ApiParams("coli.community.m.member.care.enable", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", id);
        apiParams.putPostData("enable", enable);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void deleteSmartPassCareMember(String id, ResultListener<Boolean> resultListener){
        TuyaApiParams apiParams = new ApiParams("coli.community.m.member.care.delete", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", id);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
