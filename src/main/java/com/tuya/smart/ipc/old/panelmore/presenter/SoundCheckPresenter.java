/*
 * Presenter for a sound-check settings list that sends the user's check, switch and click actions
 * to a SoundCheckModel and handles the model's replies. The model is built with this presenter's
 * mHandler, so its results come back through handleMessage. Each action method shows loading
 * first. Codes 1679 and 1680 hide it again with a success or failure toast, and 1678 redraws the
 * list from the model. onDestroy releases the model before the base presenter.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.ISoundCheckModel;
import com.tuya.smart.ipc.old.panelmore.model.SoundCheckModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuya.smart.utils.ToastUtil;

/**
 * The presenter of SoundCheck
 */
public class SoundCheckPresenter extends BasePresenter {

    public Context mContext;
    public IBaseListView mView;
    public ISoundCheckModel mModel;


    public SoundCheckPresenter(Context context, IBaseListView listView, String devId){
        super(context);
        mContext = context;
        mView = listView;
        // The model has to exist before the list below is read from it. Handing it mHandler is
        // what routes its replies into handleMessage.
        mModel = new SoundCheckModel(context,mHandler,devId);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1679:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 1680:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 1678:
                // list data changed
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        // Every message, whether handled above or not, is also passed to the base presenter, and
        // its result is returned.
        return super.handleMessage(msg);
    }

    public void onChecked(String key, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK,isChecked);
    }

    public void onSwitched(String key, boolean isSwitched) {
        mView.showLoading();
        mModel.onOperate(key,ICameraFunc.OPERATE_TYPE.SWITCH,isSwitched);
    }

    public void onClick(String key) {
        mView.showLoading();
        // A click has no checked state here, so false is passed as the boolean value.
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CLICK,false);
    }

    /**
     * The cast requires the model to extend BaseModel, or it throws ClassCastException. The model
     * is released before the base presenter is torn down.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
