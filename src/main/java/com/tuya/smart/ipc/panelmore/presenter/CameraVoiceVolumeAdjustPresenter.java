/*
 * Drives a settings list for a device's voice volume and microphone sensitivity. The constructor
 * builds the model but does not draw the list; the list appears when the model posts message 1 or
 * when updateSettingList is called. Progress changes from the view show a loading indicator and go
 * to the model, and clicks go to it with no indicator. Message 2 shows any error text as a toast,
 * and 1412 opens the microphone-sensitivity screen.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.activity.CameraMicSensitivitySettingActivity;
import com.tuya.smart.ipc.panelmore.model.CameraVoiceVolumeAdjustModel;
import com.tuya.smart.ipc.panelmore.model.ICameraVoiceVolumeAdjust;
import com.tuya.smart.utils.ToastUtil;

public class CameraVoiceVolumeAdjustPresenter extends BasePanelMorePresenter {
    public Context mContext;
    public IBaseListView mView;
    public ICameraVoiceVolumeAdjust mModel;

    public CameraVoiceVolumeAdjustPresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.mContext = context;
        this.mView = mView;
        mModel = new CameraVoiceVolumeAdjustModel(context, devId, mHandler);
        setmModel(mModel);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // The loading indicator is hidden for every message, including codes this class does not
        // handle.
        mView.hideLoading();
        switch (msg.what) {
            case 1:
                mView.hideLoading();
                updateSettingList();
                break;
            case 2:
                mView.hideLoading();
                // msg.obj must be a non-null Result; the toast appears only when its error text is
                // neither null nor empty.
                Result result = (Result) msg.obj;
                if (!TextUtils.isEmpty(result.getError())) {
                    ToastUtil.showToast(mContext, result.getError());
                }
                break;
            case 1412:
                mView.gotoActivity(CameraMicSensitivitySettingActivity.getJumpIntent(mContext, mModel.getDevId()));
                break;
            default:
                // Only codes not handled above reach the base handler, and its result is returned;
                // handled codes return true and skip it.
                return super.handleMessage(msg);


        }
        return true;
    }

    /**
     * Lets the view redraw the list itself, since the constructor does not.
     */
    public void updateSettingList(){
        mView.updateSettingList(mModel.getListShowData());
    }

    public void onClick(String type) {

        mModel.onOperateClickItem(type);
    }

    public void onProgressChanged(String type, int progress) {
        mView.showLoading();
        // The loading shown here is hidden by the next message the model posts, whatever its code.
        mModel.onProgressChanged(type, progress);
    }

    public void onSwitched(String type, boolean isChecked) {

    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
