/*
 * Requests the intercom member record and parses it into an AiteTalkBean for the listener. There
 * are two overloads. One sends a home id, so the result belongs to that home. The other sends no
 * parameters, for the app's own member.
 */
package com.tuya.smart.aite.business;

import com.tuya.smart.aite.bean.AiteTalkBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class AiteBusiness extends Business {

    public static final String API_GET_AITE_ID = "cop.m.user.intercom.member";

    /**
     * 获取对讲ID
     */
    public void getAiteId(long homeId, ResultListener<AiteTalkBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_GET_AITE_ID, "1.0");
        apiParams.setSessionRequire(true);
        // The home id is posted as a decimal string, for example 42 becomes "42".
        apiParams.putPostData("homeId", homeId + "");
        asyncRequest(apiParams,AiteTalkBean.class, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void getAiteId(ResultListener<AiteTalkBean> listener){
        TuyaApiParams apiParams = new ZhApiParams(API_GET_AITE_ID, "1.0");
        apiParams.setSessionRequire(true);
        // With no home id posted, the server decides which member record to return.
        asyncRequest(apiParams,AiteTalkBean.class, listener);
    }
}
