/*
 * Shows the siren sounds a device can play and applies the one the user picks. Message 10008
 * passes the chosen String straight to the model. Message 10009 hides the loading indicator and
 * redraws the list from the model. onChecked shows that indicator and sends a check operation, and
 * destroying the presenter destroys the model first.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraSelectSirenSoundModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectSirenSoundModel;

public class CameraSelectSirenSoundPresenter extends BasePanelMorePresenter {

    public ICameraSelectSirenSoundModel mModel;
    public IBaseListView mView;
    public CameraSelectSirenSoundPresenter(Context context, IBaseListView mView,  String devId) {
        super(context);
        this.mView = mView;
        mModel = new CameraSelectSirenSoundModel(context, mHandler, devId);
        setmModel(mModel);
        this.mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10008:
                handleSoundsSelect(msg);
                break;
            case 10009:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleSoundsSelect(Message msg) {
        // The string is not checked here: null or an unknown value is passed on to the model as it
        // is.
        String drawable = (String) msg.obj;
        mModel.choiceRingSongs(drawable);
    }

    public void onChecked(String type, boolean open) {
        mView.showLoading();
        // The loading shown here is hidden when message 10009 arrives.
        mModel.onOperate(type, ICameraFunc.OPERATE_TYPE.CHECK, open);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
