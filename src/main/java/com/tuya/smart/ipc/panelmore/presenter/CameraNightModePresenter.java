/*
 * Drives the night-mode choice list with three modes: auto, closed and open. The list is drawn
 * from the model at construction. Message 1000 carries the picked index, which is mapped to a
 * NightStatusMode and sent to the model behind a loading indicator. Message 1001 hides the
 * indicator and redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.panelmore.model.CameraNightModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraNightModeModel;

/**
 * 夜间模式 -自动/常开/常闭
 */
public class CameraNightModePresenter extends BasePanelMorePresenter {

    public IBaseListView mView;
    public ICameraNightModeModel mModel;

    public CameraNightModePresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.mView = mView;
        this.mModel = new CameraNightModeModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handleNightMode(msg);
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

    private void handleNightMode(Message msg){
        // msg.obj must hold an Integer; here 1 means CLOSE, unlike the anti-flicker mapping. Any
        // index outside 0 to 2 leaves the mode null, so no request is sent.
        int ret = (int) msg.obj;
        NightStatusMode nightStatusMode = null;
        switch(ret){
            case 0://auto
                nightStatusMode = NightStatusMode.AUTO;
                break;
            case 1://close
                nightStatusMode = NightStatusMode.CLOSE;
                break;
            case 2://open
                // No break follows, but default only breaks, so OPEN is kept.
                nightStatusMode = NightStatusMode.OPEN;
            default:
                break;
        }
        if (null != nightStatusMode) {
            mView.showLoading();
            mModel.chooseNightMode(nightStatusMode);
        }
    }

    /**
     * Checks go through the model's generic operate call rather than the index mapping above;
     * loading is cleared when 1001 arrives.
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
