/*
 * Sends one session-requiring check request and passes the result, parsed as a Boolean through the
 * inherited asyncRequest, to the listener.
 */
package com.tuya.smart.family.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class NoFamilyBusiness extends Business {
    public void checkRegisterSpace(final ResultListener<Boolean> listener) {
        ApiParams param = new ApiParams("coli.aiot.m.register.space.check", "1.0");
        param.setSessionRequire(true);
        asyncRequest(param, Boolean.class, listener);
    }



}
