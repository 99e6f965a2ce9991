/*
 * Shows the motion-alarm interval options as a list. The list is drawn from the model right after
 * construction. A checked item is sent to the model with a loading indicator, and message 1203
 * from the model hides the indicator and redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraMotionAlarmInterValModel;
import com.tuya.smart.ipc.panelmore.model.ICameraMotionAlarmInterValModel;

public class CameraMotionAlarmInterValPresenter extends BasePanelMorePresenter {

    public IBaseListView mView;
    public ICameraMotionAlarmInterValModel mModel;

    public CameraMotionAlarmInterValPresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.mView = mView;
        this.mModel = new CameraMotionAlarmInterValModel(context, devId, mHandler);
        // Registers the model with the base class, so its onResume and onPause are forwarded.
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1203:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Loading stays visible until 1203 arrives; no failure code is handled here.
     */
    public void onChecked(String id, boolean enable) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, enable);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
