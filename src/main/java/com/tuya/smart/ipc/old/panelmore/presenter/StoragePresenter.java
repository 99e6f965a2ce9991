/*
 * Drives the SD card settings screen. It builds a StorageCardModel wired to this presenter's
 * mHandler, redraws the list from the model, and turns the model's messages into toasts, dialogs
 * and a formatting progress dialog. Formatting is a polling loop on the same handler. A format
 * request (formatSDcard, or code 2059 with arg1 other than 1) shows a non-cancelable ProgressView
 * and schedules MSG_REQUEST_SD_FORMAT_PERCENT, which asks the model for progress. The reply, code
 * 2062, either schedules another poll or closes the dialog and schedules MSG_REQUEST_SD_STORGE to
 * reload storage. mProgressView is the shared state that gates this loop.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.ipc.old.panelmore.model.IStorageCardModel;
import com.tuya.smart.ipc.old.panelmore.model.StorageCardModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuya.smart.ipc.old.panelmore.view.IStorageCardView;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.ToastUtil;

public class StoragePresenter extends BasePresenter {

    public static final String TAG = "StoragePresenter huohuo";
    public Context mContext;
    public IStorageCardModel mModel;
    public IStorageCardView mView;

    public static final int FULL_PERCENT = 100;
    /**
     * Delay in milliseconds between progress polls while formatting runs, and before reloading
     * storage once it ends.
     */
    public static final int MESSAGE_DELAY_SHORT = 1000;
    /**
     * Delay in milliseconds before retrying a progress poll after the model reports a failed
     * progress reply (arg1 not 0).
     */
    public static final int MESSAGE_DELAY_LONG = 2000;
    /**
     * Codes this presenter posts to itself. They are used as case labels beside the model's codes,
     * so a duplicate value would fail to compile.
     */
    public static final int MSG_REQUEST_SD_FORMAT_PERCENT = 0x0401;
    public static final int MSG_REQUEST_SD_STORGE = 0x0402;
    /**
     * Status values carried in msg.obj of code 2061, each mapped to a dialog in handleSDStatus.
     * Any other value dismisses the no-card dialog instead.
     */
    public static final int DISPLAY_WRONG_CODE = 2;
    public static final int DISPLAY_INSUFFICIENT_CODE = 3;
    public static final int FORMAT_CODE = 4;
    public static final int NO_SD_CODE = 5;
    /**
     * Passed to ProgressView.showProgress together with each progress value.
     */
    public static final int TIME_SPACE = 150;

    /**
     * Set while a formatting progress dialog is open. A successful progress reply that arrives
     * while it is null does nothing and does not queue another poll.
     */
    public ProgressView mProgressView;

    public StoragePresenter(Context context, IBaseListView baseListView, String deviceId){
        super(context);
        mContext = context;
        // The view passed in must implement IStorageCardView, or this cast throws
        // ClassCastException.
        mView = (IStorageCardView) baseListView;
        mModel = new StorageCardModel(context,mHandler,deviceId);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // Codes 111 and 112 also redraw the list from the model after the toast; codes 113 to
            // 116 only hide loading and toast.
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
            case 113:
            case 115:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.success);
                break;
            case 114:
            case 116:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 2064:
                //判断内存卡存在之后，发送格式化请求
                mView.hideLoading();
                // Here the view is only asked to show its confirm dialog; nothing is sent to the
                // model.
                mView.confirmSDCardFormatDialog();
                break;
            case 2059:
                // An arg1 of 1 is the failure branch. Any open progress dialog is destroyed, and
                // msg.obj, which must be a String, is shown as the toast.
                if (msg.arg1 == 1) {
                    if (mProgressView != null) {
                        mProgressView.onDestroy();
                        mProgressView = null;
                    }
                    Object obj = msg.obj;
                    ToastUtil.shortToast(mContext, (String) obj);
                    break;
                }

                //请求成功
                mProgressView = new ProgressView(mContext);
                mProgressView.setDialogCannotCancel();
                mProgressView.showTip(mContext.getString(R.string.pps_formate_sd));
                mProgressView.showDialog();
                // Starts the progress poll one second later; 1000 here equals MESSAGE_DELAY_SHORT.
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, 1000);
                break;
            // Handles arg1 == 1 the same way as 2059. On success, however, it only schedules a
            // poll without creating a dialog, so progress replies are drawn only if mProgressView
            // is already set.
            case 2063:
                mView.hideLoading();
                if (msg.arg1 == 1) {
                    if (mProgressView != null) {
                        mProgressView.onDestroy();
                        mProgressView = null;
                    }
                    ToastUtil.shortToast(mContext, (String) msg.obj);
                    break;
                }
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, 1000);
                break;

            case 2062: {
                //更新格式化进度结果的回调
                updateSDFormatCallback(msg);
                break;
            }
            case 2060:
                // SD 卡存储信息的回调
                handleSDcardStatus(msg);
                break;
            case 2061:
                //sd卡状态的回调
                handleSDStatus(msg);
                break;
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                //发送信息，请求更新格式化的进度
                mModel.requestSDFormatPercent();
                break;
            case MSG_REQUEST_SD_STORGE:
                //请求，sd卡存储状态
                mModel.requestSDStorage();
                break;
            // Also posted by handleSDcardStatus when the card reports a total space of "0".
            case 117:
                mView.showSDCardNoneDialog();
                break;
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
            default:
                break;
        }
        // All messages are also passed on to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * Shows the non-cancelable dialog before asking the model to format, so mProgressView is set
     * while the request is in flight.
     */
    public void formatSDcard() {
        mProgressView = new ProgressView(mContext);
        mProgressView.setDialogCannotCancel();
        //正在格式化SD卡
        mProgressView.showTip(mContext.getString( R.string.pps_formate_sd));
        mProgressView.showDialog();

        mModel.formatSDCard();

    }

    private void updateSDFormatCallback(Message msg) {
        // An arg1 of 0 means msg.obj holds the percent. It is read through String.valueOf and
        // parseInt, so an Integer or a numeric String both work, and any other text throws
        // NumberFormatException.
        if (msg.arg1 == 0) {
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            if (mProgressView != null) {
                if (percent >= 0 && percent <= 100) {
                    mProgressView.showProgress(percent, TIME_SPACE);
                }
                // A value of 0 to 99 keeps polling. For example, 40 draws the bar at 40 and asks
                // again after MESSAGE_DELAY_SHORT. A value of 100 draws the bar at 100, then takes
                // the else branch: success toast, dialog destroyed, storage reload queued.
                if (percent >= 0 && percent < 100) {
                    //获取
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                } else {
                    ToastUtil.shortToast(mContext,  R.string.pps_format_succeed);
                    mProgressView.onDestroy();
                    mProgressView = null;
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_STORGE, MESSAGE_DELAY_SHORT);
                }
            }
        } else {
            // A failed progress reply keeps the loop alive and retries after the longer
            // MESSAGE_DELAY_LONG.
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_LONG);
        }
    }


    private void handleSDcardStatus(Message msg) {
        // msg.obj must be a CameraSDInfoBean. A total space string of exactly "0" posts 117, which
        // shows the no-card dialog on a later handler pass. Any other value redraws the list and
        // shows it.
        if ("0".equals(((CameraSDInfoBean) msg.obj).getTotalSpace())) {
            mHandler.sendEmptyMessage(117);
        } else {
            mView.updateSettingList(mModel.getListShowData());
            mView.showRecycleView();
        }
    }

    private void handleSDStatus(Message msg) {
        mView.hideLoading();
        // arg1 0 with a null obj shows the timeout dialog, just as arg1 1 does. A non-null obj
        // must be an Integer status. Any other arg1 value only hides loading.
        switch (msg.arg1) {
            case 0://success
                String s = String.valueOf(msg.obj + " ------------------------------------");
                if (null == msg.obj) {
                    mView.showTimeOutDialog();
                } else {
                    int status = (int) msg.obj;
                    switch (status) {
                        case DISPLAY_WRONG_CODE:
                            mView.showSDCardErrorDialog();
                            break;
                        case DISPLAY_INSUFFICIENT_CODE:
                            mView.showSDCardMerroylessDialog();
                            break;
                        case FORMAT_CODE:
                            mView.showSDCardFormat();
                            break;
                        case NO_SD_CODE:
                            mView.showSDCardNoneDialog();
                            break;
                        default:
                        mView.dismissSDCardNoneDialog();
                        break;
                    }
                }
                break;
            case 1://fail
                mView.showTimeOutDialog();
                break;
        }

    }

    public void requestIsExistSDcard() {
        mView.showLoading();
        mModel.isExistSDCard();
    }

    /**
     * Destroys any open progress dialog before releasing the model. The cast requires the model to
     * extend BaseModel.
     */
    @Override
    public void onDestroy() {
        if (mProgressView != null) {
            mProgressView.onDestroy();
            mProgressView = null;
        }
        ((BaseModel) mModel).onDestroy();
    }

    /**
     * Unlike the action methods below, this asks for storage without showing the loading
     * indicator.
     */
    public void requestSDStorage() {
        mModel.requestSDStorage();
    }

    /**
     * Each action shows loading first; one of the reply codes handled above hides it again.
     */
    public void onChecked(String key, boolean isChecked) {
        mView.showLoading();
        mModel.onOperateCheck(key, isChecked);
    }

    public void onSwitch(String key, boolean isSwitch) {
        mView.showLoading();
        mModel.onOperateSwitch(key, isSwitch);
    }

    public void onClick(String key) {
        mView.showLoading();
        mModel.onOperateClick(key);
    }
}
