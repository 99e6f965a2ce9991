/*
 * Runs the PIR settings list. The list is drawn from the model as soon as the presenter exists.
 * Switch and sensitivity changes are sent to the model behind a loading indicator. The model
 * replies on the handler with 2020 to redraw the list, or 2021 to hide loading and show a failure
 * toast.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraIPCPIRModel;
import com.tuya.smart.ipc.panelmore.model.ICameraIPCPIRModel;

/**
 * des: 人体感应
 */
public class CameraIPCPIRPresenter extends BasePanelMorePresenter {

    public final IBaseListView mView;
    /**
     * Final and handed to setmModel once in the constructor, so the base class's resume and pause
     * calls reach this same model.
     */
    public final ICameraIPCPIRModel mModel;
    public final Context context;

    public CameraIPCPIRPresenter(Context context, IBaseListView iBaseListView, String devId) {
        super(context);
        this.mView = iBaseListView;
        this.context = context;
        mModel = new CameraIPCPIRModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2020:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 2021:
                mView.hideLoading();
                showToast(R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    public void onSwitched(String id, boolean enable) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, enable);
    }

    /**
     * The progress goes to the model as given, with no range check here; the list only changes
     * after message 2020 arrives.
     */
    public void onProgressChanged(String id,final int progress) {
        mView.showLoading();
        mModel.setPIRSensitivity(id,progress);
    }

    private void showToast(int id) {
        ToastUtil.showToast(context, id);
    }

    /**
     * The model is torn down before the base class clears the handler queue.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
