/*
 * Backs the doorbell screen. It reads devId from the launching Intent, looks up that device bean,
 * and builds the model with the presenter's handler. Message 1001 loads the call picture and 1002
 * reports an error. The UI-name checks return false when the bean is missing.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellView;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DoorBellPresenter extends BasePresenter {

    public IDoorBellModel mModel;
    public String mDevid;
    public IDoorBellView mView;
    public DeviceBean mDeviceBean;

    public DoorBellPresenter(Context context, Intent intent, IDoorBellView view) {
        super(context);
        mDevid = intent.getStringExtra("devId");
        // The bean can be null when the device is not in the home data, so every check below tests
        // for null first.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevid);
        mModel = new DoorBellModel(context, mHandler, mDeviceBean);
        mView = view;
    }

    /**
     * 发送对讲消息
     */
    public void sendCall(DoorBellFeedbackMode status) {
        // Sends the given feedback mode to the device through the model.
        mModel.sendDoorBellCall(status);
    }


    /**
     * 检查是否是toco 设备
     */
    public boolean isToco() {

        if (mDeviceBean != null) {
            return "TOSEECamera".equals(mDeviceBean.getUiName());
        }

        return false;
    }


    /**
     * 检查是否是 RN 面板
     */

    public boolean isRN(){

        // Every link in the chain is checked, so a missing product or UI info gives false instead
        // of an exception.
        if(mDeviceBean != null&&mDeviceBean.getProductBean() !=null&&mDeviceBean.getProductBean().getUiInfo()!=null){
            return "RN".equals(mDeviceBean.getProductBean().getUiInfo().getType());
        }

        return false;
    }

    /**
     * 检查是否是 commonCamera2 界面
     */
    public boolean isCommonCameraBlack(){

        if(mDeviceBean != null){
            return "commonCamera2".equals(mDeviceBean.getUiName());
        }

        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001: // 图片
                loadPicture(msg);
                break;
            case 1002: // 错误
                loadFailurePicture(msg);
                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * 加载通话记录图片
     */
    private void loadPicture(Message msg) {
        Result result = (Result) msg.obj;
        // The Result payload is cast to String, so the model must post a string for message 1001.
        mView.loadPicture((String) result.getObj());
    }

    /**
     * 加载错误记录图片
     */
    private void loadFailurePicture(Message msg) {
        Result result = (Result) msg.obj;
        String errorCode = result.errorCode;
        // The error code goes to the view together with a fixed status of 2.
        mView.errorPictureStatue(errorCode, 2);
    }

    /**
     * The model field is typed as an interface, so it is cast to BaseModel to reach onDestroy. Any
     * other implementation would fail that cast.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

}
