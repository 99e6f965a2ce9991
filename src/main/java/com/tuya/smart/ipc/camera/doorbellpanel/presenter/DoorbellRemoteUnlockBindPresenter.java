/*
 * Lists the door locks that can be bound to a doorbell device and binds one of them. Each public
 * request shows the loading view, and the matching reply in handleMessage hides it. Message 4100
 * carries the bindable list and 4102 carries the bind result, with 10001 meaning success.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockBindContract;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorbellRemoteUnlockBindModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;

public class DoorbellRemoteUnlockBindPresenter extends BasePresenter {

    public DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindView iView;
    public DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindModel iModel;
    public String deviceId;
    public DoorbellRemoteUnlockBindPresenter(Context context, String devId, DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindView view) {
        super(context);
        this.deviceId = devId;
        this.iView = view;
        // The model reports back through mHandler, and its 4100 and 4102 codes are routed below.
        this.iModel = new DoorbellRemoteUnlockBindModel(context, mHandler);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4100:
                handleBindableList(msg);
                break;
            case 4102:
                handleBindResult(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 处理可以被绑定的列表
     */
    private void handleBindableList(Message msg) {
        // On 10001, obj is an ArrayList that goes to the view unchanged. Any other code shows a
        // network error.
        if (msg.arg1 == 10001) {
            ArrayList bindList = (ArrayList) msg.obj;
            iView.showBindList(bindList);
        } else { // 请求失败
            iView.showToast(R.string.network_error);
        }
        // Loading is hidden after either branch.
        iView.hideLoading();
    }

    /**
     * 处理绑定结果
     */
    private void handleBindResult(Message msg) {
        iView.hideLoading();
        if (msg.arg1 == 10001) {
            iView.bindSuccess();
        } else {
            try {
                // On failure obj should hold the message text. A null obj throws inside the try
                // and is dropped, so no toast appears.
                iView.showToast(msg.obj.toString());
            }catch (Exception e){}
        }

    }

    /**
     * 请求可绑定的门锁列表
     */
    public void getBindList(String deviceId) {
        iView.showLoading();
        iModel.getBindList(deviceId);
    }

    /**
     * 绑定门锁
     */
    public void bindDoorLock(String deviceId) {
        iView.showLoading();
        // The field is the doorbell device and the argument is the lock to bind to it.
        iModel.bindDoorLock(this.deviceId,deviceId);
    }
}
