/*
 * Lists the locks already bound to a doorbell and unbinds one of them, using a
 * DoorbellRemoteUnlockBusiness created in the constructor. Results go to the handler as 4103 for
 * the list and 4104 for the unbind, with 10001 for success and 10000 for failure.
 * DoorBellDirectCameraPanelModel uses these same two codes for its bound-lock fetch and its unlock
 * request.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.business.DoorbellRemoteUnlockBusiness;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockContract;

import java.util.ArrayList;

import unnamed.MessageBuilder;

public class DoorbellRemoteUnlockModel extends BaseModel implements DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockModel {

    public DoorbellRemoteUnlockBusiness business;

    public DoorbellRemoteUnlockModel(Context context, SafeHandler handler) {
        super(context, handler);
        business = new DoorbellRemoteUnlockBusiness();
    }

    @Override
    public void onDestroy() {
        // The field is not cleared, so calls made after this still reach the released business.
        if (business != null) {
            business.onDestroy();
        }
    }

    @Override
    public void getBindList(String deviceId) {
        if (business != null) {
            // Failures send the response's error text. Successes send the whole list, where the
            // panel model sends only the first lock's id.
            business.getDoorLockBoundList(deviceId, new Business.ResultListener<ArrayList<DoorLockBean>>() {
                @Override
                public void onFailure(BusinessResponse response, ArrayList<DoorLockBean> bean, String errorMsg) {
                    mHandler.sendMessage(MessageBuilder.getMessage(4103, 10000, response.getErrorMsg()));
                }

                @Override
                public void onSuccess(BusinessResponse response, ArrayList<DoorLockBean> bean, String errorMsg) {
                    mHandler.sendMessage(MessageBuilder.getMessage(4103, 10001, bean));
                }
            });
        }
    }

    @Override
    public void unBindDoorLock(String deviceId, String lockId) {
        if (business != null) {
            // On success no object is sent, only 4104 with 10001. A failure sends 4104 with 10000
            // and the response's error text.
            business.unBindDoorLock(deviceId, lockId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean bean, String errorMsg) {
                    mHandler.sendMessage(MessageBuilder.getMessage(4104, 10000, response.getErrorMsg()));
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean bean, String errorMsg) {
                    mHandler.sendMessage(MessageBuilder.getMessage(4104, 10001));
                }
            });
        }
    }
}
