/*
 * Lists the locks already bound to a doorbell device and unbinds them. The view shows loading
 * before each model call, and the matching reply hides it. Message 4103 carries the list and 4104
 * the unbind result, with 10001 meaning success. getDeviceName reads a name from the home data, or
 * returns "" when the device is unknown.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockContract;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorbellRemoteUnlockModel;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public class DoorbellRemoteUnlockPresenter extends BasePresenter {
    public DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockView iView;
    public DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockModel iModel;

    public DoorbellRemoteUnlockPresenter(Context context, String devId, DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockView view) {
        super(context);
        this.iView = view;
        // The model reports through mHandler, and codes 4103 and 4104 are routed below.
        this.iModel = new DoorbellRemoteUnlockModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4103:
                handleBoundList(msg);
                break;
            case 4104:
                handleUnBindResult(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 处理绑定列表
     */
    private void handleBoundList(Message msg) {
        // On 10001, obj is an ArrayList handed to the view unchanged. Any other code shows a
        // network error.
        if (msg.arg1 == 10001) {
            ArrayList bundledList = (ArrayList) msg.obj;
            iView.showBindList(bundledList);
        } else { // 请求失败
            iView.showToast(R.string.network_error);
        }
        // Loading is hidden after either branch.
        iView.hideLoading();
    }

    /**
     * 处理解绑结果
     */
    private void handleUnBindResult(Message msg) {
        iView.hideLoading();
        if (msg.arg1 == 10001) {
            iView.showUnBindSuccess();
        } else {
            try {
                // On failure obj is shown as text. A null obj throws inside the try and is
                // dropped, so no toast appears.
                iView.showToast(msg.obj.toString());
            }catch (Exception e){}
        }
    }

    /**
     * 解除绑定
     */
    public void unBind(String deviceId, String lockId) {
        iView.showLoading();
        // Loading stays visible until message 4104 arrives.
        iModel.unBindDoorLock(deviceId, lockId);
    }

    /**
     * 查询设备绑定的门锁
     */
    public void queryBoundList(String deviceId) {
        iView.showLoading();
        iModel.getBindList(deviceId);
    }

    /**
     * 获取设备名称
     */
    public String getDeviceName(String deviceId){

        // An empty string comes back when the home data has no bean for this id.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if(deviceBean != null){
            return deviceBean.getName();
        }

        return "";
    }
}
