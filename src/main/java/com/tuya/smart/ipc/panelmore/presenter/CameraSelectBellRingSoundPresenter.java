/*
 * Shows the ring sounds a doorbell can play and applies the one the user picks. Message 10005
 * carries the chosen sound's dp value as a String, which is resolved to a DoorBellRingSoundsMode
 * and passed to the model. Message 10002 hides the loading indicator and redraws the list. Check
 * operations from the view show that indicator first and go to the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.ipc.panelmore.model.CameraSelectBellSoundModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectBellSoundModel;

public class CameraSelectBellRingSoundPresenter extends BasePanelMorePresenter {
    public ICameraSelectBellSoundModel mModel;
    public IBaseListView mView;

    public CameraSelectBellRingSoundPresenter(Context context, IBaseListView mView, String id) {
        super(context);
        this.mView = mView;
        mModel = new CameraSelectBellSoundModel(context, mHandler, id);
        setmModel(mModel);
        this.mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10005:
                handleSoundsSelect(msg);
                break;
            case 10002:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleSoundsSelect(Message msg) {
        String drawable = (String) msg.obj;
        // Every mode is scanned and the first whose dp value equals the string is sent. The string
        // is the argument of equals, so a null obj just matches nothing, and an unknown value
        // sends nothing.
        for (DoorBellRingSoundsMode mode : DoorBellRingSoundsMode.values()) {
            if (mode.getDpValue().equals(drawable)) {
                // No loading indicator is shown for this request, unlike onChecked.
                mModel.choiceRingSongs(mode);
                break;
            }
        }
    }

    public void onChecked(String type, boolean open) {
        mView.showLoading();
        mModel.onOperate(type, ICameraFunc.OPERATE_TYPE.CHECK, open);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
