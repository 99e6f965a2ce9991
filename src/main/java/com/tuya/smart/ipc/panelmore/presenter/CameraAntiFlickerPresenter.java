/*
 * Drives the anti-flicker settings list. It builds its model on the presenter's handler, shows the
 * model's list at once, and then reacts to handler messages. Message 1000 carries a chosen index,
 * which is mapped to an AntiFlickerMode and sent to the model behind a loading indicator. Message
 * 1001 hides the indicator and redraws the list from the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.ipc.panelmore.model.CameraAntiFlickerModel;
import com.tuya.smart.ipc.panelmore.model.ICameraAntiFlickerModel;

/**
 * des: 防闪烁
 */
public class CameraAntiFlickerPresenter extends BasePanelMorePresenter {

    public IBaseListView mView;
    /**
     * Hides the base class's mModel field; the setmModel call in the constructor copies the same
     * object there, so the inherited onResume and onPause reach it.
     */
    public ICameraAntiFlickerModel mModel;

    public CameraAntiFlickerPresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.mView = mView;
        this.mModel = new CameraAntiFlickerModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(this.mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handleAntiflickerMode(msg);
                break;
            case 1001:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleAntiflickerMode(Message msg) {
        // msg.obj must hold a boxed Integer; for example, 1 selects HZ50. Any value other than 0,
        // 1 or 2 leaves mode null, so no loading is shown and nothing is sent.
        int ret = (int) msg.obj;
        AntiFlickerMode mode = null;
        switch (ret) {
            case 0:// 关闭
                mode = AntiFlickerMode.CLOSE;
                break;
            case 1:// 50Hz
                mode = AntiFlickerMode.HZ50;
                break;
            case 2:// 60Hz
                mode = AntiFlickerMode.HZ60;
                break;
            default:
        }
        if (mode != null) {
            mView.showLoading();
            mModel.chooseAntiFlickerMode(mode);
        }
    }

    public void onChecked(String id, boolean enable) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, enable);
    }

    /**
     * The model is torn down before the base class clears the handler queue; the cast requires the
     * model object to be a BaseModel.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
