/*
 * Gathers the inputs for one Matter commissioning: the device bean, the activator callback, a
 * token, a space ID and a timeout. It is a mutable holder with public fields and no build or
 * validation step.
 */
package com.tuya.smart.sdk.builder;

import com.tuya.smart.sdk.api.ITuyaMatterActivatorCallback;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

public class MatterCommissionBuilder {

    public TuyaMatterDeviceBean matterDeviceBean;
    public ITuyaMatterActivatorCallback mListener;
    public String token;
    public long spaceId;

    /**
     * Starts at 100000 and keeps that value unless setTimeOut replaces it.
     */
    public long timeOut = 100000;

    public TuyaMatterDeviceBean getMatterDeviceBean() {
        return matterDeviceBean;
    }

    public void setMatterDeviceBean(TuyaMatterDeviceBean matterDeviceBean) {
        this.matterDeviceBean = matterDeviceBean;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public ITuyaMatterActivatorCallback getmListener() {
        return mListener;
    }

    public void setmListener(ITuyaMatterActivatorCallback mListener) {
        this.mListener = mListener;
    }

    /**
     * Writes the same field as setmListener, so whichever of the two is called last decides the
     * callback.
     */
    public void setListener(ITuyaMatterActivatorCallback mListener) {
        this.mListener = mListener;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }
}
