/*
 * Presents a chime selection list. The constructor wires a CameraChimeModel to mHandler and shows
 * its list. onChecked shows a loading indicator and sends a check operation to the model.
 * handleMessage hides the indicator on every message and redraws the list on code 1203.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraChimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraChimeModel;

public class SelectChimePresenter extends BasePanelMorePresenter {
    public ICameraChimeModel mModel;
    public IBaseListView mView;

    public static final String TAG = "SelectChimePresenter";

    public SelectChimePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraChimeModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hidden before the switch, so replies other than 1203 also end the loading state.
        mView.hideLoading();
        switch (msg.what) {
            case 1203:
                mView.updateSettingList(mModel.getListShowData());
                break;

        }
        return super.handleMessage(msg);
    }

    public void onChecked(String SettingCode, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(SettingCode, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }


}
