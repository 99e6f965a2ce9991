/*
 * Drives a settings list for a device's sound checks. Check, switch and click operations from the
 * view each show a loading indicator and go to the model under their operation type. The model
 * answers with message 1678 to redraw the list, 1679 to report success and 1680 to report failure.
 * Only the last two hide the indicator.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.ISoundCheckModel;
import com.tuya.smart.ipc.panelmore.model.SoundCheckModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraSoundCheckPresenter extends BasePanelMorePresenter {
    public Context mContext;
    public IBaseListView mView;
    public ISoundCheckModel mModel;

    public CameraSoundCheckPresenter(Context context, IBaseListView mView,  String devId) {
        super(context);
        this.mContext = context;
        this.mView = mView;
        mModel = new SoundCheckModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1678:
                // Redrawing does not hide the loading indicator, so an operation that ends only in
                // 1678 leaves it showing.
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1679:
                // Success and failure are shown as short toasts from string resources; both paths
                // hide the loading indicator.
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 1680:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
        }
        return super.handleMessage(msg);
    }

    public void onChecked(String key, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    public void onSwitched(String key, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked);
    }

    public void onClick(String key) {
        mView.showLoading();
        // false only fills the flag argument, since a click carries no state.
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
