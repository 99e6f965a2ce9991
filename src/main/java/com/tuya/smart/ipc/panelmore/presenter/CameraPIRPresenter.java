/*
 * Lets the user pick a motion-sensor level from a settings list and apply it to the device. A view
 * selection arrives as message 1000 carrying an int, which is turned into a PIRMode and sent to
 * the model behind a loading indicator. Message 1001 closes that indicator and redraws the list
 * from the model. The model is destroyed together with the presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.ipc.panelmore.model.CameraPIRModel;
import com.tuya.smart.ipc.panelmore.model.ICameraPIRModel;

public class CameraPIRPresenter extends BasePanelMorePresenter {

    public ICameraPIRModel mModel;
    public IBaseListView mView;

    public CameraPIRPresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.mView = mView;
        mModel = new CameraPIRModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handlePirMode(msg);
                break;
            case 1001:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());

                break;
        }
        return super.handleMessage(msg);
    }

    private void handlePirMode(Message msg) {
        // msg.obj must be an Integer; a null obj fails on unboxing with a NullPointerException and
        // any other type fails with a ClassCastException.
        int drawable_id = (int) msg.obj;
        PIRMode mode = null;
        // The int is mapped as 0 close, 1 low, 2 mid, 3 high, 4 open; any other value leaves mode
        // null.
        switch (drawable_id) {
            case 1:  //低
                mode = PIRMode.LOW;

                break;
            case 3://高
                mode = PIRMode.HIGH;

                break;
            case 0: //关闭
                mode = PIRMode.CLOSE;

                break;
            case 2://中
                mode = PIRMode.MID;

                break;
            case 4: //打开

                mode = PIRMode.OPEN;

                break;
        }
        // With no mode matched, nothing is sent and no loading indicator is shown, so the view is
        // never left waiting for a 1001 that will not come.
        if (null != mode) {

            mView.showLoading();
            mModel.choosePIRMode(mode);
        }

    }

    public void onChecked(String key, boolean isChecked) {

        mView.showLoading();
        // The loading shown here is hidden only when the model posts message 1001.
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
