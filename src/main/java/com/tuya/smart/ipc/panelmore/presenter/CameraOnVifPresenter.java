/*
 * Shows a device's settings as a list and routes the user's taps on it to a model. The constructor
 * builds the model from the device id and the inherited mHandler, hands it to the base class and
 * fills the view once. After that the model reports back through messages: code 1 redraws the list
 * and code 1411 opens the change-password screen. Every message, handled here or not, still goes
 * on to the base handler.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.activity.CameraOnvifChangePwdActivity;
import com.tuya.smart.ipc.panelmore.model.CameraOnvifModel;
import com.tuya.smart.ipc.panelmore.model.ICameraOnvifModel;

public class CameraOnVifPresenter extends BasePanelMorePresenter {

    public Context context;
    public IBaseListView mView;
    public ICameraOnvifModel mModel;

    public CameraOnVifPresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.context = context;
        this.mView = mView;
        // The model gets mHandler so that it can post the message codes handled below; it must
        // exist before setmModel and before the list is first read.
        mModel = new CameraOnvifModel(context, devId, mHandler);
        setmModel(mModel);
        mView.updateSettingList(mModel.getShowList());
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what){
            case 1://ui发生改变
                mView.updateSettingList(mModel.getShowList());
                break;
            case 1411:
                // The intent is built from the device id the model holds, which is the devId given
                // to the constructor.
                mView.gotoActivity(CameraOnvifChangePwdActivity.gotoOnvifChangePwdActivity(this.context,mModel.getDevId()));
                break;
        }
        return super.handleMessage(msg);
    }

    public void onClick(String type) {

        // A click has no on/off state, so false is passed only to fill the flag argument.
        mModel.onOperateClickItem(type, ICameraFunc.OPERATE_TYPE.CLICK,false);
    }

    public void onSwitch(String type, boolean isOpen) {
        mModel.onOperateClickItem(type, ICameraFunc.OPERATE_TYPE.SWITCH,isOpen);
    }
}
