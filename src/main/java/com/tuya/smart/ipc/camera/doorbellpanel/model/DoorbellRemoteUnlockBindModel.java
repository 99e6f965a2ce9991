/*
 * Lists the door locks that can be bound to a doorbell and binds one of them, using a
 * DoorbellRemoteUnlockBusiness created in the constructor. Results go to the handler as message
 * 4100 for the list and 4102 for the bind, with 10001 for success and 10000 for failure. onDestroy
 * releases the business.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.business.DoorbellRemoteUnlockBusiness;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockBindContract;

import java.util.ArrayList;

import unnamed.MessageBuilder;

public class DoorbellRemoteUnlockBindModel extends BaseModel implements DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindModel {

    public DoorbellRemoteUnlockBusiness business;

    public DoorbellRemoteUnlockBindModel(Context context, SafeHandler handler) {
        super(context, handler);
        business = new DoorbellRemoteUnlockBusiness();
    }

    @Override
    public void getBindList(String deviceId) {
        if (business != null) {
            business.getDoorLockBindableList(deviceId, new Business.ResultListener<ArrayList<DoorLockBean>>() {
                @Override
                public void onFailure(BusinessResponse response, ArrayList<DoorLockBean> bean, String errorMsg) {
                    // On failure the object is the list the callback received, not error text as
                    // bindDoorLock sends.
                    mHandler.sendMessage(MessageBuilder.getMessage(4100, 10000, bean));
                }

                @Override
                public void onSuccess(BusinessResponse response, ArrayList<DoorLockBean> bean, String errorMsg) {
                    // On success the whole list is passed on unchanged, including an empty list.
                    mHandler.sendMessage(MessageBuilder.getMessage(4100, 10001, bean));
                }
            });
        }
    }

    @Override
    public void bindDoorLock(String deviceId, String lockId) {
        if (business != null) {
            business.bindDoorLock(deviceId, lockId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean bean, String errorMsg) {
                    // A failure carries the response's error text, while a success carries no
                    // object.
                    mHandler.sendMessage(MessageBuilder.getMessage(4102, 10000, response.getErrorMsg()));
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean bean, String errorMsg) {
                    mHandler.sendMessage(MessageBuilder.getMessage(4102, 10001));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The field is not cleared, so later calls still reach the released business.
        if (business != null) {
            business.onDestroy();
        }
    }
}
