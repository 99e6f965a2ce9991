/*
 * Presenter for a talkback mode settings list that sends check, switch and click actions to a
 * TalkModeModel. It builds the model with this presenter's mHandler, so the model's replies arrive
 * in handleMessage. Code 11111 carries a new duplex value in msg.obj; it is stored in the model
 * and the list is redrawn. Codes 3001 and 3002 hide loading with a failure or success toast, and
 * 3003 only redraws. onDestroy releases the model before the base presenter.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.ITalkModeModel;
import com.tuya.smart.ipc.old.panelmore.model.TalkModeModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuya.smart.utils.ToastUtil;

public class TalkModePresenter extends BasePresenter {

    public ITalkModeModel mModel;
    public Context mContext;
    public IBaseListView mView;


    public TalkModePresenter(Context context, IBaseListView baseListView, String deviceId){
        super(context);
        mContext = context;
        mView = baseListView;
        mModel = new TalkModeModel(context,mHandler,deviceId);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 11111:
                // talkback duplex mode changed
                mView.hideLoading();
                // msg.obj must be an Integer. The model is updated before the list is read, so the
                // redraw shows the new value.
                mModel.updateDuplex((Integer)msg.obj);
                mView.updateSettingList(mModel.getListShowData());
                break;

            case 3001:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 3002:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 3003:
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        // Every message is also passed on to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * The cast requires the model to extend BaseModel, or it throws ClassCastException.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }


    /**
     * Each action shows loading, which code 3001 or 3002 hides again.
     */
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
        // A click has no state here, so false is passed as the boolean value.
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CLICK,false);
    }

}
