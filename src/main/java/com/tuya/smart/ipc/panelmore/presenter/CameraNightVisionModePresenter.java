/*
 * Drives the night-vision choice list with auto, IR and color modes. The choice arrives as a
 * string in message 1088. That value is matched against each mode's dp value, and the match is
 * sent to the model behind a loading indicator. Message 1089 hides the indicator and redraws the
 * list from the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.ipc.panelmore.model.CameraNightVisionModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraNightVisionModeModel;

/**
 * 夜视模式-自动/红外/彩色
 */
public class CameraNightVisionModePresenter extends BasePanelMorePresenter {

    public IBaseListView mView;
    public ICameraNightVisionModeModel mModel;

    public CameraNightVisionModePresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.mView = mView;
        this.mModel = new CameraNightVisionModeModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1088:
                handleNightMode(msg);
                break;
            case 1089:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleNightMode(Message msg){
        // msg.obj must be a non-null String, because equals is called on it. A value that matches
        // none of the three dp values leaves visionMode null and sends nothing.
        String mode = (String) msg.obj;
        NightVisionMode visionMode = null;
        if (mode.equals(NightVisionMode.AUTO.getDpValue())) {
            //auto
            visionMode = NightVisionMode.AUTO;
        }else if (mode.equals(NightVisionMode.IR.getDpValue())) {
            //红外
            visionMode = NightVisionMode.IR;
        }else if (mode.equals(NightVisionMode.COLOR.getDpValue())) {
            //彩色
            visionMode = NightVisionMode.COLOR;
        }
        if (null != visionMode) {
            mView.showLoading();
            mModel.chooseNightMode(visionMode);
        }
    }

    /**
     * As in the other list presenters, a check shows loading and passes the id and state to the
     * model's operate call.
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
