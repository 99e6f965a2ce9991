/*
 * Shows a device's recording-mode options as a list and applies the option the user checks. The
 * constructor builds the model with devId and mHandler and draws the list once. onChecked shows a
 * loading indicator and passes the key to the model as a check operation. When the model posts
 * message 1203 the indicator is hidden and the list is redrawn, so each check is expected to end
 * in that message.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraRecordModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraRecordModeModel;

public class CameraRecordModePresenter extends BasePanelMorePresenter {

    public ICameraRecordModeModel mModel;
    public IBaseListView mView;


    public CameraRecordModePresenter(Context context, IBaseListView mView,  String devId) {
        super(context);
        this.mView = mView;
        mModel = new CameraRecordModeModel(context, devId, mHandler);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Other codes are not handled here and go only to the base handler.
            case 1203:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    public void onChecked(String key, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
