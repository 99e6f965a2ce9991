/*
 * Sends a session-bound request to the home-removal API, version 1.0, posting the home id and
 * passing the asynchronous Boolean result to the caller's listener.
 */
package com.tuya.smart.commonbiz.family;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class FamilyBusiness extends Business {
    public static final String API_HOME_REMOVE = "coli.aiot.home.remove";
    public void removeHome(String homeId, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_HOME_REMOVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }
}
