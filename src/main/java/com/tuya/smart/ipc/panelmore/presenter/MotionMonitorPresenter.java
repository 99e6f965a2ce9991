/*
 * Presents the motion and sound detection settings list. The constructor wires a
 * MotionMonitorModel to mHandler and shows its list. The on* methods show a loading indicator and
 * forward switch, check and click operations to the model. handleMessage turns the model's message
 * codes into list refreshes, toasts or navigation to a detail screen, and hides the loading
 * indicator first on every message. onResume redraws the list from the model, so the current model
 * data is shown whenever the screen comes back.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.ipc.panelmore.model.IMotionMonitorModel;
import com.tuya.smart.ipc.panelmore.model.MotionMonitorModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public class MotionMonitorPresenter extends BasePanelMorePresenter {

    public IMotionMonitorModel mModel;

    public IBaseListView mView;

    public Context mContext;

    public MotionMonitorPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new MotionMonitorModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hidden for every code, including codes that only navigate, so each operation started by
        // onSwitched, onChecked or onClick ends its spinner whatever the reply is.
        mView.hideLoading();
        switch (msg.what) {
            case 1678:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1679:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 1680:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 1682:
                // Codes 1682 to 1685 and 1218 each open one detail screen for the device id held
                // by the model.
                mView.gotoActivity(CameraMotionSensitivityActivity.getCameraMotionSensitivityActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1683:
                mView.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1684:
                mView.gotoActivity(CameraLocalAlarmOpenTimeActivity.gotoCameraLocalAlarmOpenTimeActivity(mModel.getDevId(), mContext));
                break;
            case 1685:
                mView.gotoActivity(CameraMotionAlarmInterValActivity.getCameraMotionAlarmInterValActivityIntent(mModel.getDevId(), mContext));
                break;
            // Builds the list for the shared alarm screen with one entry per supported detection
            // type, each with state 1 when that detection is on and 0 when off. When both types
            // are supported the list holds two entries, motion first. When neither is supported
            // the list is empty and is still sent as an empty JSON array.
            case 1681:
                mView.hideLoading();
                List<AlarmDpBean> alarmDpBeans = new ArrayList<>();

                if (mModel.isSupportMotionMonitor()) {
                    AlarmDpBean motionAlarmBean = PanelMoreUtils.alarmParam("134",
                            mContext.getResources().getString(R.string.ipc_motion_detected_switch_settings),
                            mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close),
                            mModel.isMotionMonitorOpen() ? 1 : 0);
                    alarmDpBeans.add(motionAlarmBean);
                }

                if (mModel.isSupportSoundCheck()){
                    AlarmDpBean motionAlarmBean = PanelMoreUtils.alarmParam("139",
                            mContext.getResources().getString(R.string.ipc_sound_detected_switch_settings),
                            mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close),
                            mModel.isSoundOpen() ? 1 : 0);
                    alarmDpBeans.add(motionAlarmBean);
                }

                // The list is serialized with fastjson and passed as a string, tagged with the
                // "movement" category.
                String alarmListStr = JSON.toJSONString(alarmDpBeans);
                PanelMoreUtils.startAlarmActivity(mContext, mModel.getDevId(), alarmListStr, "movement");
                break;
            // Handled separately because this code may open the region screen instead of
            // refreshing the list.
            case 1677:
                handleMsgMotionScreenSetting(msg);
                break;
            case 1218:
                mView.gotoActivity(CameraSoundSensitivityActivity.getCameraSoundSensitivityActivityIntent(mModel.getDevId(), mContext));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleMsgMotionScreenSetting(Message msg) {
        if (mModel.isSupportMotionScreen() && mModel.isMotionScreenOpen() && !mModel.getScreenNapShot()) {
            //如果支持移动侦测区域功能且已开启，并且没有截屏，则让用户选择，否则刷新列表
            mView.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(mModel.getDevId(), mContext));
        } else {
            mView.updateSettingList(mModel.getListShowData());
        }
    }

    /**
     * onSwitched, onChecked and onClick differ only in the operation type passed to the model.
     * onClick passes false because a click carries no value.
     */
    public void onSwitched(String settingCode, boolean isOpen) {
        mView.showLoading();
        mModel.onOperate(settingCode, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    public void onChecked(String SettingCode, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(SettingCode, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    public void onClick(String SettingCode) {
        mView.showLoading();
        mModel.onOperate(SettingCode, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }



    /**
     * Redraws the list from the model's current data each time the screen resumes. The null check
     * skips this when no model is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mModel != null) {
            mView.updateSettingList(mModel.getListShowData());
        }
    }
}
