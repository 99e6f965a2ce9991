/*
 * Mutable holder for the parameters of one device-activation request. Each setter stores its value
 * and returns this, so calls can be chained, and each getter returns the field unchanged. Nothing
 * is validated: unset references stay null, homeId stays 0, and timeOut stays 100 unless replaced.
 */
package com.tuya.smart.activator.core.api.builder;

import android.content.Context;

import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;

import java.util.List;

public class TyDeviceActiveBuilder {
    public Context context;
    /**
     * Fully qualified, but it is the same enum type as the import used by the getter and setter.
     */
    public com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum activeModel;
    public HgwBean hgwBean;
    /**
     * Stored by reference, so later changes the caller makes to the list show through getDevList.
     */
    public List<String> devList;
    public String ssid;
    public String password;
    public String token;
    public String gwId;
    public String uuid;
    public List<LightningSearchBean> lightningSearchBeans;
    public List<SearchDeviceBean> meshSearchBeans;
    /**
     * Defaults to 0 when setHomeId is never called.
     */
    public long homeId;
    public ITyDeviceActiveListener listener;

    /**
     * Default used unless setTimeOut replaces it; its unit is not fixed here.
     */
    public long timeOut = 100;


    public TyDeviceActiveModeEnum getActiveModel() {
        return activeModel;
    }

    public Context getContext() {
        return context;
    }

    public List<String> getDevList() {
        return devList;
    }

    public String getGwId() {
        return gwId;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public long getHomeId() {
        return homeId;
    }

    public ITyDeviceActiveListener getListener() {
        return listener;
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Setters assign without copying and return the same builder, so one instance reflects every
     * call made on it.
     */
    public TyDeviceActiveBuilder setActiveModel(TyDeviceActiveModeEnum activeModel) {
        this.activeModel = activeModel;
        return this;
    }

    public TyDeviceActiveBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public TyDeviceActiveBuilder setDevList(List<String> devList) {
        this.devList = devList;
        return this;
    }

    public TyDeviceActiveBuilder setGwId(String gwId) {
        this.gwId = gwId;
        return this;
    }

    public TyDeviceActiveBuilder setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }

    public TyDeviceActiveBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public TyDeviceActiveBuilder setListener(ITyDeviceActiveListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Held as given and returned unchanged by getPassword.
     */
    public TyDeviceActiveBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public TyDeviceActiveBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public TyDeviceActiveBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }


    public TyDeviceActiveBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public TyDeviceActiveBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public List<LightningSearchBean> getLightningSearchBeans() {
        return lightningSearchBeans;
    }

    /**
     * Both search-bean lists have no default and stay null until they are set.
     */
    public TyDeviceActiveBuilder setLightningSearchBeans(List<LightningSearchBean> lightningSearchBeans) {
        this.lightningSearchBeans = lightningSearchBeans;
        return this;
    }

    public List<SearchDeviceBean> getMeshSearchBeans() {
        return meshSearchBeans;
    }

    public TyDeviceActiveBuilder setMeshSearchBeans(List<SearchDeviceBean> meshSearchBeans) {
        this.meshSearchBeans = meshSearchBeans;
        return this;
    }

}
