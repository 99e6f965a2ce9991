/*
 * Lets the user choose how the camera image is flipped or rotated, from a settings list. A
 * selection arrives as message 1000 with a String, which is matched against the dp value of each
 * CameraFlipMode. A match is sent to the model behind a loading indicator. Message 1001 hides the
 * indicator and redraws the list from the model. The model is destroyed with the presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.ipc.panelmore.model.CameraReversalModel;
import com.tuya.smart.ipc.panelmore.model.ICameraReversalModel;

public class CameraReversalPresenter extends BasePanelMorePresenter {

    public ICameraReversalModel mModel;
    public IBaseListView mView;

    public CameraReversalPresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.mView = mView;
        mModel = new CameraReversalModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handleCameraFlipMode(msg);
                break;
            case 1001:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());

                break;
        }
        return super.handleMessage(msg);
    }

    private void handleCameraFlipMode(Message msg) {

        // msg.obj must be a String; because the string is the receiver of equals below, a null obj
        // throws a NullPointerException.
        String drawable = (String) msg.obj;
        CameraFlipMode mode = null;
        // Modes are tested in the order close, horizontal, vertical, rotate 180 and the first
        // equal dp value wins; an unknown string leaves mode null, so no request is sent and no
        // loading is shown.
        if (drawable.equals(CameraFlipMode.CLOSE.getDpValue())) {
            mode = CameraFlipMode.CLOSE;
        } else if (drawable.equals(CameraFlipMode.HORIZONTAL.getDpValue())) {
            mode = CameraFlipMode.HORIZONTAL;
        } else if (drawable.equals(CameraFlipMode.VERTICAL.getDpValue())) {
            mode = CameraFlipMode.VERTICAL;
        } else if (drawable.equals(CameraFlipMode.ROTATE180.getDpValue())) {
            mode = CameraFlipMode.ROTATE180;
        }

        if (null != mode) {
            mView.showLoading();
            // The loading shown just before this request is cleared when the model posts message
            // 1001.
            mModel.chooseReversalMode(mode);
        }
    }

    public void onChecked(String key, boolean isChecked) {

        mView.showLoading();
        // This check also ends with message 1001, which hides the loading and redraws the list.
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
