/*
 * Wraps one session-bound call that posts a home id under the key homeId and delivers a Boolean
 * result to the caller's listener.
 */
package com.tuya.smart.perosnal_about.business;

import com.tuya.smart.android.network.Business;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class GatewayBusiness extends Business {
    public static final String RESET_GATEWAY = "scene.m.refresh.device";

    /**
     * homeId is posted as given, with no check here.
     */
    public void resetGateway(String homeId,ResultListener<Boolean> resultListener) {
        ZhApiParams zhApiParams = new ZhApiParams(RESET_GATEWAY,"1.0");
        zhApiParams.setSessionRequire(true);
        zhApiParams.putPostData("homeId",homeId);
        asyncRequest(zhApiParams,Boolean.class,resultListener);
    }
}
