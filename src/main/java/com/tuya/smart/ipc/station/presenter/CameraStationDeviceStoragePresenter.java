/*
 * Drives a storage settings screen for one device and storage type. It asks the model about card
 * presence, capacity, formatting and unmounting. The model reports back as messages to this
 * presenter's handler, and handleMessage routes each one to a helper that updates the view.
 * Formatting runs as a poll: a format reply schedules MSG_REQUEST_SD_FORMAT_PERCENT, each poll
 * counts a query, and each progress reply reschedules, finishes with a storage refresh, or gives
 * up at the query limit. queryTime and mProgressView carry that loop's state, and formatSDcard
 * starts it.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;
import com.tuya.smart.ipc.station.model.CameraStationDeviceStorageModel;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.ToastUtil;

public class CameraStationDeviceStoragePresenter extends BasePresenter {

    /**
     * Delays in milliseconds between format progress polls: the short one follows a good reply or
     * a started format, the long one follows a failed progress query.
     */
    public static final int MESSAGE_DELAY_SHORT = 3000;
    public static final int MESSAGE_DELAY_LONG = 5000;

    public static final int TIME_SPACE = 150;
    /**
     * Poll limit for formatting; 60 queries spaced at least 3000 ms apart allow roughly three
     * minutes before the format is reported as failed.
     */
    public static final int QUERY_TIME_OUT_COUNT = 60;

    public static final int MSG_REQUEST_SD_FORMAT_PERCENT = 0x401;
    public static final int MSG_REQUEST_SD_STORGE = 0x402;

    /**
     * Status values a storage status reply may carry in msg.obj; any other integer closes the
     * no-card dialog and loads values.
     */
    public static final int ERROR_EXCEPTION_CODE = 2;
    public static final int ERROR_INSUFFICIENT_CODE = 3;
    public static final int ERROR_FORMATTING_CODE = 4;
    public static final int ERROR_NO_SD_CODE = 5;
    public static final int FULL_PERCENT = 100;

    public int queryTime = 0;
    public CameraStationDeviceStorageContract.ICameraStationDeviceStorageView mView;
    public CameraStationDeviceStorageContract.ICameraStationDeviceStorageModel model;

    public ProgressView mProgressView;
    public int storageType;
    public Context context;

    public CameraStationDeviceStoragePresenter(Context context, String devId, CameraStationDeviceStorageContract.ICameraStationDeviceStorageView mView, int storageType) {
        super(context);
        this.context = context;
        this.mView = mView;
        this.storageType = storageType;
        // The model gets this presenter's handler, so all of its results come back through
        // handleMessage.
        this.model = new CameraStationDeviceStorageModel(context, devId, mHandler);
    }

    /**
     * arg1 0 means obj holds a status code; arg1 1, or a non-integer obj, is shown as a timeout.
     */
    private void handleStorageStatus(final int pool, Message msg) {
        mView.hideLoading();
        switch (msg.arg1) {
            case 0:
                if (msg.obj instanceof Integer) {
                    int status = (Integer) msg.obj;
                    if (status == ERROR_EXCEPTION_CODE) {
                        mView.showSDCardErrorDialog();
                    } else if (status == ERROR_INSUFFICIENT_CODE) {
                        mView.showSDCardMerroylessDialog();

                        getStorageValues();
                    } else if (status == ERROR_FORMATTING_CODE) {
                        // While the progress dialog is showing, the format prompt is skipped so it
                        // does not appear over the running progress.
                        if (mProgressView != null && mProgressView.isShow()) {
                            return;
                        }
                        mView.showSDCardFormat();
                    } else if (status == ERROR_NO_SD_CODE) {
                        mView.showSDCardNoneDialog();
                    } else {
                        mView.dismissSDCardNoneDialog();
                        getStorageValues();
                    }
                } else {
                    mView.showTimeOutDialog();
                }
                break;
            case 1:
                mView.showTimeOutDialog();
                break;
            default:
                break;
        }
    }

    private void handleStorageUninstall(Message msg) {
        if (msg.arg1 == 0) {
            ToastUtil.shortToast(context, R.string.ipc_sdcard_remove);
            mView.finish();
        } else {
            ToastUtil.shortToast(context, R.string.fail);
        }
    }

    private void handleStorageValues(Message msg) {
        mView.hideLoading();
        CameraSDInfoBean bean = (CameraSDInfoBean) msg.obj;
        // A null bean or a total space of "0" is shown as no card; obj must be a CameraSDInfoBean
        // or null, or the cast throws.
        if (bean == null || "0".equals(bean.getTotalSpace())) {
            mView.showSDCardNoneDialog();
        } else {
            mView.updateStorageView(bean);
        }
    }

    private void updateFormatCallback(Message msg) {
        // The limit is checked before the reply is read, so the answer to the 60th query is
        // dropped and the run ends; the failure toast appears only if the dialog still exists.
        if (queryTime >= QUERY_TIME_OUT_COUNT) {
            if (mProgressView != null) {
                ToastUtil.shortToast(context, R.string.fail);
                mProgressView.onDestroy();
                mProgressView = null;
            }
            queryTime = 0;
            return;
        }
        if (msg.arg1 == 0) {
            // obj is read through its string form, so a non-numeric value throws
            // NumberFormatException.
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            // With no progress dialog the reply is ignored and nothing is rescheduled, which ends
            // polling.
            if (mProgressView != null) {
                if (percent >= 0 && percent <= FULL_PERCENT) {
                    mProgressView.showProgress(percent, TIME_SPACE);
                }
                // A pending poll is removed before a new one is queued, so only one poll waits at
                // a time. Values 0 to 99 keep polling, while 100 or any value outside 0..99 takes
                // the completion branch. Example: 42 shows 42 and polls again in 3000 ms; 100
                // shows full, toasts success and requests fresh storage values after 1000 ms.
                if (percent >= 0 && percent < FULL_PERCENT) {
                    if (mHandler.hasMessages(MSG_REQUEST_SD_FORMAT_PERCENT)) {
                        mHandler.removeMessages(MSG_REQUEST_SD_FORMAT_PERCENT);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                } else {
                    ToastUtil.shortToast(context, R.string.pps_format_succeed);
                    mProgressView.onDestroy();
                    mProgressView = null;
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_STORGE, 1000L);
                    queryTime = 0;
                }
            }
        } else {
            if (mHandler.hasMessages(MSG_REQUEST_SD_FORMAT_PERCENT)) {
                mHandler.removeMessages(MSG_REQUEST_SD_FORMAT_PERCENT);
            }
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_LONG);
        }
    }


    public void formatSDcard() {
        // The dialog exists before the format request so progress replies can find it; queryTime
        // is then reset for the new run.
        mProgressView = new ProgressView(context);
        mProgressView.setDialogCannotCancel();
        mProgressView.showTip(context.getString(R.string.pps_formate_sd));
        mProgressView.showDialog();
        model.format(storageType);

        queryTime = 0;
    }

    public void getStorageValues() {
        mView.showLoading();
        model.requestStorage(storageType);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // format progress result
            case 9012:
                updateFormatCallback(msg);
                break;
            // storage values result
            case 9013:
                handleStorageValues(msg);
                break;
            // storage status result
            case 9010:
                handleStorageStatus(storageType, msg);
                break;
            // format request result
            case 9011:
                // arg1 1 means the format request failed and obj is the text to toast; any other
                // value starts progress polling after 3000 ms.
                mView.hideLoading();
                if (msg.arg1 == 1) {
                    ToastUtil.shortToast(context, (String) msg.obj);
                    if (mProgressView != null) {
                        mProgressView.onDestroy();
                        mProgressView = null;
                    }
                } else {
                    if (mHandler.hasMessages(MSG_REQUEST_SD_FORMAT_PERCENT)) {
                        mHandler.removeMessages(MSG_REQUEST_SD_FORMAT_PERCENT);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                // Each query is counted as it is sent; updateFormatCallback measures this count
                // against QUERY_TIME_OUT_COUNT.
                queryTime++;
                model.requestFormatPercent(storageType);
                break;
            case MSG_REQUEST_SD_STORGE:
                getStorageValues();
                break;
            // unmount result
            case 9021:
                handleStorageUninstall(msg);

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void isStorageExit() {
        mView.showLoading();
        model.isExistStorage(storageType);
    }


    @Override
    public void onDestroy() {
        if (mProgressView != null) {
            mProgressView.onDestroy();
            mProgressView = null;
        }
        model.onDestroy();

        super.onDestroy();
    }

    public void umountSDCard() {
        model.requestUmountSDCard();
    }

    public boolean isSupportUmountSDCard() {
        return model.isSupportUmountSDCard();
    }
}
