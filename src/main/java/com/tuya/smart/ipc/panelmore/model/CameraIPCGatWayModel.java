/*
 * Lists a gateway camera's sub-devices through the home SDK and removes one by node id or device
 * id. It extends BaseModel directly, so it has no camera manager and no camera events.
 * getIPCGetWay stores the list and reports 9000. removeDevice searches only that stored list, so
 * the list must be fetched first.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

/**
 * The sub-devices of a gateway camera, as the SDK lists them; a sub-device is removed by its node id.
 */
public class CameraIPCGatWayModel extends BaseModel implements ICameraIPCGateWayModel {

    private final String mDevId;
    /**
     * Empty until the first successful fetch, and replaced by each later one.
     */
    private List<DeviceBean> mSubDevices = new ArrayList<>();

    public CameraIPCGatWayModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
    }

    @Override
    public void getIPCGetWay() {
        TuyaHomeSdk.getDataInstance().getSubDevList(mDevId, new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                // Mapping a null result to an empty list lets removeDevice loop over it without a
                // null check.
                mSubDevices = result == null ? new ArrayList<>() : result;
                // 9000 with 0 carries the list; the error path sends 9000 with 1.
                mHandler.sendMessage(MessageBuilder.getMessage(9000, 0, mSubDevices));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageBuilder.getMessage(9000, 1));
            }
        });
    }

    @Override
    public void removeDevice(String nodeId) {
        for (DeviceBean sub : mSubDevices) {
            // A null nodeId matches nothing. Otherwise a sub-device matches by node id or by
            // device id. Only the first match is removed, and the method returns after starting
            // that removal.
            if (nodeId != null && (nodeId.equals(sub.getNodeId()) || nodeId.equals(sub.getDevId()))) {
                // The removal always uses the matched device's device id, even when it was matched
                // by node id.
                TuyaHomeSdk.newDeviceInstance(sub.getDevId()).removeDevice(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        mHandler.sendMessage(MessageBuilder.getMessage(9000, 1));
                    }

                    @Override
                    public void onSuccess() {
                        // A failed removal sends the same 9000 with 1 as a failed fetch; only
                        // success has its own message, 1200.
                        mHandler.sendEmptyMessage(1200);
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
    }
}
