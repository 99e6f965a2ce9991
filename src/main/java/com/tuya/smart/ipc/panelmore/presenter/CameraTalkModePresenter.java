/*
 * Drives a settings list for a device's talk mode. Unlike the other presenters here it extends
 * BasePresenter directly and never calls setmModel, so the model is only stored in this class's
 * own field. The view's check, switch and click operations each show a loading indicator and go to
 * the model. The model answers with 3003 to redraw the list, 3002 or 3001 for a success or failure
 * toast, and 11111 to apply a new duplex value.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraTalkModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraTalkModeModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraTalkModePresenter extends BasePresenter {
    public Context mContext;
    public IBaseListView mView;
    public ICameraTalkModeModel mModel;

    public CameraTalkModePresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.mContext = context;
        this.mView = mView;
        mModel = new CameraTalkModeModel(context, mHandler, devId);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 3003://ui发生改变
                // A plain redraw leaves the loading indicator in place.
                mView.updateSettingList(mModel.getListShowData());
                break;

            case 3002:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 3001:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;

            case 11111:
                mView.hideLoading();
                // msg.obj must be an Integer or null; the model is updated before the list is
                // read, so the redraw shows the new value.
                mModel.updateDuplex((Integer) msg.obj);
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    public void onChecked(String type, boolean open) {
        mView.showLoading();

        mModel.onOperate(type, ICameraFunc.OPERATE_TYPE.CHECK, open);
    }

    public void onSwitched(String type, boolean open) {
        mView.showLoading();

        mModel.onOperate(type, ICameraFunc.OPERATE_TYPE.SWITCH, open);
    }

    public void onClick(String type) {
        mView.showLoading();
        // false only fills the flag argument for a click.
        mModel.onOperate(type, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
