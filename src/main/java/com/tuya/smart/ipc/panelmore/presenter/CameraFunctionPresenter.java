/*
 * Routes the camera feature list. Taps and switches are looked up by id in the model and handed to
 * the matching feature object together with the presenter's handler. Results come back as handler
 * messages. These messages open the talk-mode, anti-flicker or reversal screens, ask for
 * confirmation before a calibration, show success or failure toasts, or redraw the list from the
 * model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraAntiFlickerActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraReversalActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTalkModeActivity;
import com.tuya.smart.ipc.panelmore.model.CameraFuncModel;
import com.tuya.smart.ipc.panelmore.model.ICameraFuncModel;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

/**
 * der:摄像机功能
 */
public class CameraFunctionPresenter extends BasePanelMorePresenter {

    /**
     * Neither the constructor nor any handler case fills this view's list on its own except
     * MSG_NOTIFY_DATA_CHANGED and updateSettingList.
     */
    public IBaseListView mView;
    public ICameraFuncModel mModel;
    public Context mContext;

    public CameraFunctionPresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.mContext = context;
        this.mView = mView;
        mModel = new CameraFuncModel(context, mHandler,devId);
        setmModel(mModel);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs before the switch, so every message clears the loading indicator, including one
        // passed on to the base handler.
        mView.hideLoading();
        switch (msg.what) {
            // Code 110 needs nothing beyond the hide above.
            case 110: {
                // handled, nothing else to do
            }
            break;
            case CameraFuncModel.MSG_CLICK_TALK_MODE: {
                // Each target screen is opened with the model's device id, so it works on the same
                // device as this list.
                mView.gotoActivity(CameraTalkModeActivity.getGotoTalkModeActivityIntent(mModel.getDevId(), mContext));
            }
            break;
            case 123: {
                mView.gotoActivity(CameraAntiFlickerActivity.getGotoAntiFlickerActivityIntent(mModel.getDevId(), mContext));
            }
            break;
            case CameraFuncModel.MSG_CLICK_REVERSAL: {
                mView.gotoActivity(CameraReversalActivity.getGotoCameraReversalActivityIntent(mModel.getDevId(), mContext));
            }
            break;
            case 2093: {
                handleBasicCalibrate();
            }
            break;
            case 120: {
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
            }
            break;
            case 119: {
                ToastUtil.shortToast(mContext, R.string.fail);
                mView.hideLoading();
            }
            break;
            case CameraFuncModel.MSG_NOTIFY_DATA_CHANGED: {
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLoading();
            }
            break;
            default:
                return super.handleMessage(msg);
        }
        // Codes handled in the switch report true; only the default branch uses the base handler's
        // result.
        return true;
    }

    /**
     * Calibration starts only after the user confirms; cancelling just clears the loading state
     * and sends nothing to the model.
     */
    private void handleBasicCalibrate() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ipc_basic_calibration),
                mContext.getString(R.string.ipc_basic_calibration_text),
                mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.ty_cancel),
                true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {
                        mView.hideLoading();
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        mModel.startCalibrate();
                        return true;
                    }
                });
    }

    /**
     * An unknown id yields null, and the tap is ignored without showing loading. Otherwise the
     * feature answers through mHandler, which lands in handleMessage.
     */
    public void onClick(String id) {
        ICameraFunc func = mModel.getCameraFuncById(id);
        if (func != null) {
            mView.showLoading();
            func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
        }
    }

    /**
     * Unlike onClick, a switch shows no loading indicator, and an unknown id is silently ignored.
     */
    public void onSwitched(String id, boolean enable) {
        ICameraFunc func = mModel.getCameraFuncById(id);
        if (func != null) {
            func.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, enable, mHandler);
        }
    }


    /**
     * The constructor does not fill the list; this call pushes the model's current items to the
     * view.
     */
    public void updateSettingList() {
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

}
