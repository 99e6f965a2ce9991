/*
 * Fetches the spaces of one project: projectId is posted in a session-requiring request, and the
 * response is parsed into a single HouseProjectBean for the listener.
 */
package com.tuya.smart.family.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.bean.HouseProjectBean;

public class SelectHouseBusiness extends Business{

    public void getProjectSpaces(String projectId,final ResultListener<HouseProjectBean> listener){
        ApiParams param = new ApiParams("coli.aiot.m.projects.spaces", "1.0");
        param.setSessionRequire(true);
        param.putPostData("projectId",projectId);
        asyncRequest(param, HouseProjectBean.class, listener);
    }

}
