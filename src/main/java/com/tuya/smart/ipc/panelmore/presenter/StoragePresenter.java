/*
 * Runs the storage card settings screen, including card status checks and a polled formatting
 * flow. The constructor wires a StorageCardModel to mHandler. View actions show a loading
 * indicator and call the model, and handleMessage maps the reply codes to toasts, dialogs, list
 * refreshes or navigation. Formatting shows a progress dialog held in mProgressView and keeps
 * scheduling MSG_REQUEST_SD_FORMAT_PERCENT, so the model is asked for the percentage until it
 * reaches 100 or fails; the storage figures are then requested again. onDestroy closes any open
 * progress dialog before releasing the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.tuya.smart.ipc.panelmore.model.IStorageCardModel;
import com.tuya.smart.ipc.panelmore.model.StorageCardModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public class StoragePresenter extends BasePanelMorePresenter {
    public IStorageCardModel mModel;
    public IStorageCardView mView;
    public Context mContext;
    /**
     * Progress dialog of a format in progress, or null when none is shown. Each path that ends
     * formatting destroys it and clears the field. updateSDFormatCallback stops polling while it
     * is null.
     */
    public ProgressView mProgressView;
    public static final String TAG = "StoragePresenter";
    /**
     * Delays in milliseconds between progress polls: the short one for normal polling, the long
     * one after a reply whose arg1 is not 0.
     */
    public static final int MESSAGE_DELAY_SHORT = 1000;
    public static final int MESSAGE_DELAY_LONG = 2000;
    /**
     * Codes this class posts to its own mHandler, handled in the same switch as the model's reply
     * codes.
     */
    public static final int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;
    public static final int MSG_REQUEST_SD_STORGE = 1026;
    public static final int TIME_SPACE = 150;
    public static final int FULL_PERCENT = 100;

    //错误类型
    public static final int DISPLAY_WRONG_CODE = 2;
    /**
     * Together with DISPLAY_WRONG_CODE, these are the status values that handleSDStatus reads from
     * message 2061. Any other value closes the no-card dialog.
     */
    public static final int DISPLAY_INSUFFICIENT_CODE = 3;
    public static final int FORMAT_CODE = 4;
    public static final int NO_SD_CODE = 5;

    public StoragePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        // The view passed in must implement IStorageCardView, or this cast throws. The card
        // dialogs used below exist only on that interface.
        mView = (IStorageCardView) view;
        mModel = new StorageCardModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1203:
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
            case 111:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.success);
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 112:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                mView.updateSettingList(mModel.getListShowData());
                break;
            // Only hides the spinner and hands the format confirmation to the view.
            case 2064: {
                mView.hideLoading();
                mView.confirmSDCardFormatDialog();
                break;
            }
            case 2063: {
                mView.hideLoading();
                // An arg1 of 1 ends the flow: the progress dialog is closed and msg.obj, which
                // must then be a String, is shown as a toast. Otherwise percentage polling starts
                // one second later.
                if (msg.arg1 == 1) {
                    if (mProgressView != null) {
                        mProgressView.onDestroy();
                        mProgressView = null;
                    }
                    ToastUtil.shortToast(mContext, (String) msg.obj);
                    break;
                }
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                break;
            }
            case 114: {
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            }
            // Posted only by this class. Each one asks the model once for the current format
            // percentage.
            case MSG_REQUEST_SD_FORMAT_PERCENT: {
                mModel.requestSDFormatPercent();
                break;
            }
            case MSG_REQUEST_SD_STORGE: {
                requestSDStorage();
                break;
            }
            case 2059: {
                if (msg.arg1 == 1) {
                    if (mProgressView != null) {
                        mProgressView.onDestroy();
                        mProgressView = null;
                    }
                    ToastUtil.shortToast(mContext, (String) msg.obj);
                    break;
                }
                // When arg1 is not 1, a new progress dialog is created and shown here before
                // polling starts one second later.
                mProgressView = new ProgressView(mContext);
                mProgressView.setDialogCannotCancel();
                mProgressView.showTip(mContext.getString(R.string.pps_formate_sd));
                mProgressView.showDialog();
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                break;
            }
            case 2062:
                updateSDFormatCallback(msg);
                break;
            case 113:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.success);
                break;
            case 2060:
                handleSDcardStatus(msg);
                break;
            case 115:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.success);
                break;
            case 116:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 117:
                mView.showSDCardNoneDialog();
                break;
            case 2061: {
                handleSDStatus(msg);
                break;
            }
            case 118:
                mView.hideLoading();
                mView.gotoActivity(CameraRecordModeActivity.gotoCameraRecordModeActivity(mModel.getDevId(), mContext));
                break;
            case 119:
                mView.hideLoading();
                // Builds a one-entry list for the recording switch, with state 1 when recording is
                // on and 0 when off, and opens the shared alarm screen with it under the "sdCard"
                // tag.
                AlarmDpBean motionAlarmBean = PanelMoreUtils.alarmParam("150",
                        mContext.getResources().getString(R.string.ipc_sdcard_record_switch),
                        mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close),
                        mModel.isSDCardRecordSwitch() ? 1 : 0);
                List<AlarmDpBean> alarmDpBeans = new ArrayList<>();
                alarmDpBeans.add(motionAlarmBean);
                String alarmListStr = JSON.toJSONString(alarmDpBeans);
                PanelMoreUtils.startAlarmActivity(mContext, mModel.getDevId(), alarmListStr, "sdCard");
                break;

        }
        return super.handleMessage(msg);
    }

    /**
     * Handles one progress reply. With arg1 of 0, the string form of msg.obj must parse as an
     * integer or parseInt throws. With any other arg1, the poll is retried after
     * MESSAGE_DELAY_LONG.
     */
    private void updateSDFormatCallback(Message msg) {
        if (msg.arg1 == 0) {
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            if (mProgressView != null) {
                // For example, 45 draws 45 percent and schedules the next poll in 1000 ms. 100
                // draws the full bar, shows a success toast, closes the dialog and requests the
                // storage figures a second later. A negative value or one above 100 closes the
                // dialog and posts 116, which shows a failure toast.
                if (percent >= 0 && percent < FULL_PERCENT) {
                    mProgressView.showProgress(percent, TIME_SPACE);
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                } else if (percent == FULL_PERCENT) {
                    mProgressView.showProgress(percent, TIME_SPACE);
                    ToastUtil.shortToast(mContext, R.string.pps_format_succeed);
                    mProgressView.onDestroy();
                    mProgressView = null;
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_STORGE, MESSAGE_DELAY_SHORT);
                } else {
                    mProgressView.onDestroy();
                    mProgressView = null;
                    mHandler.sendEmptyMessage(116);
                }
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_LONG);
        }
    }

    private void handleSDcardStatus(Message msg) {
        CameraSDInfoBean cameraSDInfoBean = (CameraSDInfoBean) msg.obj;
        // The total space is compared with the string "0", and a match posts 117 so the no-card
        // dialog appears. Any other value, including null, refreshes the list and shows it.
        if ("0".equals(cameraSDInfoBean.getTotalSpace())) {
            mHandler.sendEmptyMessage(117);
        } else {
            mView.updateSettingList(mModel.getListShowData());
            mView.showRecycleView();
        }
    }

    public void requestSDStorage() {
        mModel.requestSDStorage();
    }


    public void onClick(String settingCode) {
        mView.showLoading();
        mModel.onOperateClick(settingCode);
    }

    public void onSwitch(String settingCode, boolean isChecked) {
        mView.showLoading();
        mModel.onOperateSwitch(settingCode, isChecked);
    }

    public void onChecked(String settingCode, boolean isChecked) {
        mView.showLoading();
        mModel.onOperateCheck(settingCode, isChecked);
    }

    public void requestIsExistSDcard() {
        mView.showLoading();
        mModel.isExistSDCard();
    }

    /**
     * Creates and shows the progress dialog before asking the model to format, so the polling
     * replies find mProgressView set.
     */
    public void formatSDcard() {
        mProgressView = new ProgressView(mContext);
        mProgressView.setDialogCannotCancel();
        mProgressView.showTip(mContext.getString(R.string.pps_formate_sd));
        mProgressView.setBarColor(Color.parseColor("#7ED321"));
        mProgressView.setBgBarColor(Color.parseColor("#337ED321"));
        mProgressView.showDialog();
        mModel.formatSDCard();
    }

    private void handleSDStatus(Message msg) {
        mView.hideLoading();
        // An arg1 of 1, or an arg1 of 0 with no payload, shows the timeout dialog. An arg1 of 0
        // with an Integer payload picks a dialog by status code. Other arg1 values only hide the
        // spinner.
        if (msg.arg1 == 1) {
            mView.showTimeOutDialog();
        } else if (msg.arg1 == 0) {
            if (msg.obj == null) {
                mView.showTimeOutDialog();
                return;
            }
            int errorStatus = (int) msg.obj;
            if (errorStatus == DISPLAY_WRONG_CODE) {
                mView.showSDCardErrorDialog();
            } else if (errorStatus == DISPLAY_INSUFFICIENT_CODE) {
                mView.showSDCardMerroylessDialog();
            } else if (errorStatus == FORMAT_CODE) {
                mView.showSDCardFormat();
            } else if (errorStatus == NO_SD_CODE) {
                mView.showSDCardNoneDialog();
            } else {
                mView.dismissSDCardNoneDialog();
            }
        }
    }

    /**
     * Destroying the progress dialog here keeps an unfinished format from leaving it on screen
     * after the presenter is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressView != null) {
            mProgressView.onDestroy();
            mProgressView = null;
        }
        ((BaseModel) mModel).onDestroy();
    }
}
