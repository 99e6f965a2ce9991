/*
 * Drives a camera work-mode setting screen: the constructor builds a CameraWorkModeModel on the
 * shared mHandler and shows its list, and handleMessage reacts to the model's replies. Message
 * 1000 carries the chosen mode string. That string is kept in currentWorkMode and turned into a
 * chooseWorkMode request. Message 1001 carries the mode the device reports afterwards, and a
 * mismatch with currentWorkMode is shown as a low-battery failure dialog.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraWorkModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraWorkModeModel;
import com.tuya.smart.utils.DialogUtil;

public class CameraWorkModePresenter extends BasePanelMorePresenter{
    public ICameraWorkModeModel mModel;
    public IBaseListView mView;
    public Context mContext;
    /**
     * Mode string last requested in handleWorkMode. handleWorkModeResult compares the reported
     * mode against it, so it is set before the request goes out.
     */
    public String currentWorkMode;

    public CameraWorkModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mContext = context;
        mModel = new CameraWorkModeModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                handleWorkMode(msg);
                break;
            case 1001:
                handleWorkModeResult(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleWorkModeResult(Message msg) {
        mView.hideLoading();
        mView.updateSettingList(mModel.getListShowData());
        Result result = (Result) msg.obj;
        String workMode = (String) result.obj;
        // For example, asking for the continuous mode and getting back the low-power value means
        // the switch did not take, so the failure dialog appears. The list is refreshed in either
        // case.
        if (!workMode.equals(currentWorkMode)){
            DialogUtil.simpleKnownDialog(mContext, mContext.getString(R.string.fail), mContext.getString(R.string.ipc_settings_camera_mode_low_battery));
        }
    }

    private void handleWorkMode(Message msg) {
        String workMode = (String) msg.obj;
        mView.showLoading();
        currentWorkMode = workMode;
        // Only the LOW_POWER and CONTINUOUS dp values lead to a request. Any other string leaves
        // the loading indicator shown and sends nothing to the model.
        if (workMode.equals(CameraWorkMode.LOW_POWER.getDpValue())){
            mModel.chooseWorkMode(CameraWorkMode.LOW_POWER);
        }else if (workMode.equals(CameraWorkMode.CONTINUOUS.getDpValue())){
            mModel.chooseWorkMode(CameraWorkMode.CONTINUOUS);
        }
    }

    public void onChecked(String SettingCode, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(SettingCode, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
