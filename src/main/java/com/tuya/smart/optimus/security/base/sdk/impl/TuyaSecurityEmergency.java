/*
 * Manages a home's emergency contacts (list, add, edit, delete) by forwarding each call to
 * TuyaSecurityEmergencyModel with the stored home id. The holder keeps one shared instance, and
 * newInstance overwrites its home id before returning it. Requests therefore follow the most
 * recently set home.
 */
package com.tuya.smart.optimus.security.base.sdk.impl;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityEmergency;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityEmergencyModel;

import java.util.ArrayList;

/**
 * 紧急联系人单例类
 */
public class TuyaSecurityEmergency implements ITuyaSecurityEmergency {
    public TuyaSecurityEmergencyModel model;
    /**
     * A primitive long, so a null Long passed to newInstance throws on unboxing in setHomeId.
     */
    public long mHomeId = 0;

    public static TuyaSecurityEmergency newInstance(Long homeId){
        TuyaSecurityEmergencyHolder.protectHelp.setHomeId(homeId);
        return TuyaSecurityEmergencyHolder.protectHelp;
    }

    private TuyaSecurityEmergency(){
        model = new TuyaSecurityEmergencyModel();
    }

    private void setHomeId(Long homeId){
        this.mHomeId = homeId;
    }

    //获取联系人列表
    @Override
    public void getLocationEmergencyConnectWithHomeId(ITuyaResultCallback<ArrayList<EmergencyContactBean>> callback) {
        model.getLocationEmergencyConnectWithHomeId(mHomeId, callback);
    }

    //添加一个联系人
    @Override
    public void addNewConnectWithHomeId(String strPhone, String name, String countryCode, String strRelation, Integer nPriority, ITuyaResultCallback<EmergencyContactBean> callback) {
        // All contact fields and the priority are forwarded unchanged, and the created contact
        // comes back through the callback.
        model.addNewConnectWithHomeId(mHomeId, strPhone, name, countryCode, strRelation, nPriority, callback);
    }

    //编辑联系人
    @Override
    public void editConnectWithHomeId(ArrayList<EmergencyContactBean> contactBeanArrayList, ITuyaResultCallback<Boolean> callback) {
        model.editConnectWithHomeId(mHomeId, contactBeanArrayList, callback);

    }

    //删除联系人
    @Override
    public void deleteConnectWithHomeId(ArrayList<Integer> needDeletedIds, ITuyaResultCallback<Boolean> callback) {
        // needDeletedIds holds contact ids; an empty list is still forwarded to the model.
        model.deleteConnectWithHomeId(mHomeId, needDeletedIds, callback);
    }

    public static class TuyaSecurityEmergencyHolder{
        public static TuyaSecurityEmergency protectHelp = new
                TuyaSecurityEmergency();
    }
}
