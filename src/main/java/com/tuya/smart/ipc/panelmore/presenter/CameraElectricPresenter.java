/*
 * Presenter of a battery camera's power page; it shows the model's rows at once and redraws them
 * each time message 1001 arrives.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraElectricModel;

/** A battery camera's power page: its rows, shown again when the camera reports. */
public class CameraElectricPresenter extends BasePanelMorePresenter {

    public IBaseListView mView;
    public CameraElectricModel mModel;

    public CameraElectricPresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.mView = mView;
        // The model gets this presenter's handler, so its messages come back to handleMessage;
        // setmModel then hands the model to the base class.
        this.mModel = new CameraElectricModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only 1001 redraws the list, but every message, 1001 included, still goes on to the base
        // class.
        if (msg.what == 1001) {
            mView.updateSettingList(mModel.getListShowData());
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter.
        mModel.onDestroy();
        super.onDestroy();
    }
}
