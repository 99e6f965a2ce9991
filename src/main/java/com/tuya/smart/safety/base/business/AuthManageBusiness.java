/*
 * Sends two session-bound requests: one fetches the user's capp list, parsed into CloudProjectBean
 * items, and one unbinds a capp by id for a given user, reporting the outcome as a Boolean. Both
 * deliver their results asynchronously through the listener passed in.
 */
package com.tuya.smart.safety.base.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.personal.base.bean.CloudProjectBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class AuthManageBusiness extends Business {

    public static final String API_CAPP_LIST = "tuya.op.user.capp.list";
    public static final String API_UNBIND_CAPP = "tuya.op.capp.user.unbind";

    public void requestCappList(Business.ResultListener<ArrayList<CloudProjectBean>> listener){
        TuyaApiParams params = new ZhApiParams(API_CAPP_LIST, "1.0");
        params.setSessionRequire(true);
        this.asyncArrayList(params, CloudProjectBean.class, listener);
    }
    /**
     * Uses version 3.0 of the unbind API, while the list call uses 1.0; cappId and userId both go
     * into the POST body under those keys.
     */
    public void unBindCapp(Business.ResultListener<Boolean> listener, long  cappId, String userId){
        TuyaApiParams params = new ZhApiParams(API_UNBIND_CAPP, "3.0");
        params.putPostData("cappId", cappId);
        params.putPostData("userId", userId);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }
}
