/*
 * Drives a doorbell camera panel: it turns view actions (retry, talkback, mute, recording,
 * clarity, screen taps) into calls on a panel model, and turns the model's results, which arrive
 * as Handler messages, into view updates. The constructor gives the model this presenter's
 * mHandler, so every asynchronous result comes back through handleMessage. On resume the presenter
 * checks whether the device is online and then connects, wakes it wirelessly or starts preview,
 * depending on SDK provider and connection state. On pause it tears down audio, recording and
 * preview, and disconnects unless keepConnect is set. Fullscreen state and the delayed hiding of
 * the toolbar are tracked with mIsAllScreen and MSG_HIDE_SCREEN_OPERATE.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.utils.ToastUtil;

/**
 * T is the type of the camera view object handed to the model through generateCameraView.
 */
public class DoorBellCameraPresenter<T> extends BasePresenter {
    /**
     * Devices whose product id equals this value skip the online and wireless-wake checks in
     * checkDeviceOnline and connect straight away.
     */
    public static final String PID = "6XYuEoTdn7599A4x";
    public static final String EXTRA_CAMERA_NAME = "extra_camera_name";

    /**
     * Used only when the electric mode is not 1: values 1 to 35 show the low icon, 36 to 65 the
     * medium icon, and 66 and above the full icon. For example, 50 falls in the medium band and
     * shows camera_electric_1.
     */
    public static final int BATTERY_PERCENT_LOW    = 36;
    public static final int BATTERY_PERCENT_MEDIUM = 66;

    public static final int REQUEST_CAMERA_SETTING  = 909;
    public static final int REQUEST_CAMERA_PLAYBACK = 910;

    /**
     * Mode 1 is passed when the user stops recording in stopVideoRecord, and mode 0 when recording
     * is stopped by onPause.
     */
    public static final int STOP_RECORD_MODE0 = 0;
    public static final int STOP_RECORD_MODE1 = 1;

    public static final  int MSG_HIDE_SCREEN_OPERATE  = 9012;
    public static final int MESSAGE_DELAY_SHORT    = 1000;
    public static final int MESSAGE_DELAY_LONG     = 3000;
    public static final   int MSG_REQUEST_WIFI_SIGNAL = 9015;
    public static final   int MSG_WAITING_WAKE_UP     = 9018;
    /**
     * 30 * 500 = 15000 ms to wait after enabling wireless wake before wakeUpTimeOutCallBack shows
     * the wake prompt again.
     */
    public static final   int WAITING_WAKE_UP_DELAY_TIME  = 30*500;

    public Context  mContext;
    public IDoorBellCameraView mView;
    /**
     * Written only inside the Runnable posted by onConfigurationChanged; true whenever the
     * orientation is not portrait.
     */
    public boolean  mIsAllScreen        = false;
    /**
     * When true, a successful preview sets the model to unmuted instead of asking it for the
     * current mute state.
     */
    public boolean  mDoorbellWakeUp     = false;
    public IDoorBellCameraPanelModel           mModel;
    public static final String TAG = "DoorBellCameraPresenter";

    public DoorBellCameraPresenter(Context context, String devId, boolean doorbellWakeUp, IDoorBellCameraView view) {
        super(context);
        mContext = context;
        mView = view;
        mDoorbellWakeUp = doorbellWakeUp;
        // The model posts its results to this handler, so handleMessage receives and dispatches
        // them.
        mModel = new DoorBellCameraPanelModel(context, mHandler, devId);
    }

    public String getProductId() {
        return mModel.getProductId();
    }

    /**
     * When already connected this only restarts the preview stream; otherwise it goes through the
     * provider-specific wake or connect logic in enableWirelessWake.
     */
    public void doRetry() {
        if(mModel.isConnect()){
            mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            mModel.playMonitor();
        }else{
            enableWirelessWake();
        }
    }

    public void generateCameraView(T view) {
        mModel.generateCameraView(view);
    }

    /**
     * Passes an untyped object to the same model method that generateCameraView uses.
     */
    public void generateMonitor(Object monitor) {
        mModel.generateCameraView(monitor);
    }

    public void monitorQualityShift() {
        mModel.setVideoClarity();
    }

    /**
     * Toggles talkback. Starting it requires record permission, and a toast is shown if that
     * permission is missing. In call mode 1 playback is also muted when talkback starts, if it is
     * not muted already.
     */
    public void talkBackClick() {
        if (mModel.isTalkBacking()) {
            mModel.stopTalkBack();
        } else {
            if (PermissionChecker.hasRecordPermission()) {
                mModel.startTalkBack();
                if (mModel.callMode() == 1) {
                    if (!mModel.isMuting()) {
                        mModel.mute();
                    }
                }
            } else {
                ToastUtil.shortToast(mContext, R.string.pps_not_recording);
            }
        }
    }

    /**
     * In call mode 1, talkback is stopped first when the panel is muted and talking back; this
     * matches talkBackClick, which mutes when talkback starts in that mode. mute() is then called
     * in every case.
     */
    public void muteClick() {
        if (mModel.callMode() == 1) {
            if (mModel.isMuting() && mModel.isTalkBacking()) {
                mModel.stopTalkBack();
            }
        }
        mModel.mute();
    }


    public int getElectricMode(){
        return mModel.getElectricModelValue();
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    /**
     * A device with the PID product id connects at once. An online device goes through
     * enableWirelessWake. An offline device gets the no-device view.
     */
    public void checkDeviceOnline() {
        if (PID.equals(getProductId())){
            connect();
            return;
        }
        if (mModel.inOnline()) {
            enableWirelessWake();
        } else {
            mView.noDeviceOnline();
            removeMessage();
        }
    }

    public int getSdkProvider(){
        return mModel.getSdkProvider();
    }

    private boolean isWirelessWake() {
        return mModel.isWirelessWake();
    }

    private boolean isSupportWirelessWake(){
        return mModel.isSupportWirelessWake();
    }

    /**
     * Provider 2: if connected, preview plays; otherwise wireless wake is enabled when supported
     * and a connection starts at once, without waiting. Provider 1: if wake is supported but
     * neither active nor connected, wake is enabled and a 15000 ms MSG_WAITING_WAKE_UP timeout is
     * armed, which message 2050 or 2051 cancels; otherwise it plays or connects. Any other
     * provider value does nothing.
     */
    private void enableWirelessWake() {
        if (2 == mModel.getsdkProvider()) {
            if (mModel.isConnect()) {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                mModel.playMonitor();
            } else {
                if (isSupportWirelessWake()) {// 支持无线唤醒功能
                    mModel.enableWirelessWake();// 设置无线唤醒
                }
                connect(); // 连接
            }

        }  else if (1 == mModel.getsdkProvider()) {
            if (isSupportWirelessWake() && !mModel.isWirelessWake() && !mModel.isConnect()) {// 支持无线唤醒功能但是 没有开
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_awake));
                mModel.enableWirelessWake();
                mHandler.sendEmptyMessageDelayed(MSG_WAITING_WAKE_UP, WAITING_WAKE_UP_DELAY_TIME);
            } else {
                if (mModel.isConnect()) {
                    mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                    mModel.playMonitor();
                } else {
                    connect();
                }
            }
        }
    }

    /**
     * Shows the connecting status; the outcome arrives as message 2033 and is handled by
     * connectIPCCallback.
     */
    public void connect() {
        mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_errmsg_stream_connect));
        mModel.connectIPC();
    }


    /**
     * A raw battery value of 0 is shown as charging in both modes. In electric mode 1 every level
     * uses the camera_electric_0 drawable with the percentage text. Other modes pick the icon from
     * the BATTERY_PERCENT thresholds. The displayed percentage comes from
     * Constants.displayElectircValue, not from the raw value. Message 2098 runs this again.
     */
    public void displayElectricView() {
        if (mModel.isSupportElectric()) {
            int batteryValue = (Integer) mModel.getElectricValue();
            int electricValue = Constants.displayElectircValue(batteryValue);
            if (getElectricMode() == 1) {
                int drawable = R.drawable.camera_electric_0;
                if (batteryValue == 0) {
                    mView.showElectricView(R.string.ipc_electric_power_charging, "",drawable);
                } else {
                    mView.showElectricView(R.string.ipc_electric_percentage, electricValue + "%", drawable);
                }
            } else {
                String msg = String.valueOf(electricValue) + "%";
                if (batteryValue == 0) {
                    int drawable = R.drawable.camera_electric_0;
                    mView.showElectricView(R.string.ipc_electric_power_charging, "",drawable);
                } else if (batteryValue > 0 && batteryValue < BATTERY_PERCENT_LOW) { //低电
                    int drawable = R.drawable.camera_electric_2;
                    mView.showElectricView(R.string.ipc_electric_percentage, msg, drawable);
                } else if (batteryValue >= BATTERY_PERCENT_LOW && batteryValue < BATTERY_PERCENT_MEDIUM) { //中等电量
                    int drawable = R.drawable.camera_electric_1;
                    mView.showElectricView(R.string.ipc_electric_percentage, msg, drawable);
                } else { //其余满格
                    int drawable = R.drawable.camera_electric_3;
                    mView.showElectricView(R.string.ipc_electric_percentage, msg, drawable);
                }
            }
        } else {
            mView.hideElectricView();
        }
    }

    public String getDeviceId() {
        return mModel.getDevId();
    }

    /**
     * Only in fullscreen and while not recording. The pending hide is removed before a new one is
     * queued, so the toolbar hides 3000 ms after the last tap rather than after the first.
     */
    public void videoViewClick() {
        if (mIsAllScreen && !isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
        }
    }

    public void stopVideoRecord() {
        if (isRecording()) {
            mModel.stopVideoRecord(STOP_RECORD_MODE1);
        }
    }

    public boolean isRecording() {
        return mModel.isRecording();
    }

    /**
     * Posted to the handler so that the state change and the view calls run on the handler's
     * thread, in order with the queued hide messages.
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isportrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
                // Any orientation other than portrait, including landscape, counts as fullscreen.
                mIsAllScreen = !isportrait;
                if (mIsAllScreen) {//横屏
                    mView.fullScreen();
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
                } else {//竖屏
                    mView.portraitScreen();
                    // Leaving fullscreen cancels a pending hide, so the toolbar is not hidden
                    // later in portrait.
                    mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
                }
            }
        });
    }

    public boolean isAllScreenStatus() {
        return mIsAllScreen;
    }

    /**
     * The model resumes before checkDeviceOnline picks how to connect.
     */
    public void onResume() {
        mModel.onResume();
        checkDeviceOnline();
    }

    /**
     * Teardown runs only while the device is online: it mutes, stops talkback, stops recording
     * with mode 0, stops preview, then disconnects unless keepConnect is true. Pending messages
     * are cleared afterwards in every case.
     */
    public void onPause() {
        mModel.onPause();
        if (mModel.inOnline()) {
            if (!mModel.isMuting()) {
                mModel.mute();
            }
            if (mModel.isTalkBacking()) {
                mModel.stopTalkBack();
            }
            if (mModel.isRecording()) {
                mModel.stopVideoRecord(STOP_RECORD_MODE0);
            }
            mModel.stopPlayMonitor();
            if (!keepConnect) {
                mModel.disconnectIPC();
            }
        }
        removeMessage();
    }

    /**
     * Defaults to false, so a pause disconnects the IPC unless setKeepConnect(true) was called
     * first.
     */
    public boolean keepConnect;
    public void setKeepConnect(boolean isKeepConnect) {
        keepConnect = isKeepConnect;
    }

    @Override
    public void onDestroy() {
        // All pending messages and timers are removed before the model is destroyed, so no delayed
        // message reaches it afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mModel.onDestroy();
        super.onDestroy();
    }

    private void removeMessage() {

    }

    /**
     * The switch dispatches model results and local timers by msg.what. super.handleMessage runs
     * for every message, including unmatched ones.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_SCREEN_OPERATE: {
                mView.screenToolBarShow(false);
                break;
            }
            case 2017: { // snapshot result
                snapCallback(msg);
                break;
            }
            case 2018: { // record failed
                mView.hideLoading();
                mView.showToast(R.string.fail);
                mView.stopRecordRefresh();
                // A failed recording also ends the 2036 record-time tick loop.
                mHandler.removeMessages(2036);
                break;
            }
            case 2054: {
                monitorQualityShiftCallback(msg);
                break;
            }
            case 2033: { // connect result
                connectIPCCallback(msg);
                break;
            }
            case 2041: { // monitor result
                monitorCallback(msg);
                break;
            }
            case 2019: { // record started
                mView.hideLoading();
                mView.startRecordRefresh();
                // Starts the record timer: message 2036 reposts itself every 1000 ms until 2018 or
                // 2020 removes it.
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;
            }
            case 2020: { // record stopped
                mView.hideLoading();
                // The model's record time is stopped before the tick loop is cancelled and the
                // saved toast is shown.
                mModel.stopRecordTime();
                mView.showToast(R.string.pps_video_saved);
                mView.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;
            }
            case 2098: { // battery update
                displayElectricView();
                break;
            }
            case 2022: { // talkback started
                mView.setBtTalkbackStatus(2);
                mView.showToast(R.string.success);
                break;
            }
            case 2021: { // talkback failed
                mView.setBtTalkbackStatus(1);
                mView.showToast(R.string.fail);
                break;
            }
            case 2023: { // talkback stopped
                mView.setBtTalkbackStatus(1);
                break;
            }
            case 2024: {
                muteCallback(msg);
                break;
            }
            case 2070: {
                handleupdateDeviceName();
                break;
            }
            case 2053: {
                handleGetCameraInfo(msg);
                break;
            }
            // Each tick increments the model's counter and then shows its current time, so after
            // three ticks the counter has advanced three times.
            case 2036: { // record time tick
                mModel.addRecordTimeCount();
                mView.updateRecordTime(mModel.getCurrentRecordTime());
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;
            }
            case 2014: {
                qualityUpdateCallback(msg);
                break;
            }
            case 3010: {//check whether have a new version
                versionCheckSuccCallback(msg);
                break;
            }
            case MSG_REQUEST_WIFI_SIGNAL:{
                mModel.requestWifiSignal();
                break;
            }
            case 2000:{ // wifi signal result
                updateWifiSignalCallback(msg);
                break;
            }
            case 1999:{ // wifi signal failed
                updateWifiSignalCallback(null);
                break;
            }
            case MSG_WAITING_WAKE_UP:{
                String ts = "wakeUpTimeOutCallBack " + mModel.isWirelessWake();
                wakeUpTimeOutCallBack();
                break;
            }
            case 2050:{ // wireless wake succeeded
                // Handled only for provider 1. The wake timeout is cancelled; a connected device
                // just drops the wake layout. Otherwise the wake flag decides between the success
                // view and disconnecting and showing the wake prompt again.
                if (1 == mModel.getsdkProvider()) {
                mHandler.removeMessages(MSG_WAITING_WAKE_UP);
                    if (mModel.isConnect()) {
                        mView.removeWakeUpLayout();
                    } else {
                        String tag = "mModel.isWirelessWake() " + mModel.isWirelessWake();
                        if (mModel.isWirelessWake()) {
                            mView.enableWirlessAwakeSucc();
                        } else {
                            mModel.disconnectIPC();
                            mView.showWirelessWake();
                        }
                    }
                }
                break;
            }
            case 2051:{ // wireless wake timed out
                // The local MSG_WAITING_WAKE_UP timer is cancelled as well, so the wake prompt is
                // not shown a second time when it fires.
                mHandler.removeMessages(MSG_WAITING_WAKE_UP);
                mView.showWirelessWake();
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The Result payload must be a Boolean; a null payload would throw when unboxed.
     */
    private void qualityUpdateCallback(Message msg) {
        Result result = (Result) msg.obj;
        boolean supportBit = (Boolean) result.getObj();
        mView.updateMonitorQualityBt(supportBit);
    }


    /**
     * arg1 of 1 means failure; any other value is taken as success, which shows the preview,
     * queries clarity, sets or queries mute and requests the Wi-Fi signal.
     */
    private void monitorCallback(Message msg) {
        if (msg.arg1 == 1) {
            mView.showNoPreviewUI(mContext.getString(R.string.ipc_errmsg_preview_failed));
        } else {
            mView.showPreviewUI();
            getVideoClarity();
            if (mDoorbellWakeUp) {
                mModel.setUnMuteValue();
            } else {
                getMuteValue();
            }
            displayWifi();
        }
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    /**
     * Goes through the handler, so the model's Wi-Fi request runs from handleMessage; the answer
     * comes back as 2000, or 1999 on failure.
     */
    public void displayWifi() {
        mHandler.sendEmptyMessage(MSG_REQUEST_WIFI_SIGNAL);
    }

    private void handleupdateDeviceName() {
        mView.updateTitle(getDeviceName());
    }


    /**
     * arg1 of 0 starts a new connection; any other value shows the connect-failure preview
     * message.
     */
    private void handleGetCameraInfo(Message msg) {
        if (msg.arg1 == 0) {
            connect();
        } else {
            mView.showNoPreviewUI(mContext.getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }

    /**
     * On success preview starts and a firmware upgrade check is launched; on failure the
     * connect-failure message is shown.
     */
    private void connectIPCCallback(Message msg) {
        if (msg.arg1 == 0) {
            mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            mModel.playMonitor();
            checkCameraVersion();
        } else {
            mView.showNoPreviewUI(mContext.getResources().getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }

    private void getVideoClarity() {
        mModel.getVideoClarity();
    }

    private void snapCallback(Message msg) {
        mView.hideLoading();
        if (msg.arg1 == 0) {
            mView.showToast(mContext.getString(R.string.pps_photo_saved));
        } else {
            mView.showToast(R.string.fail);
        }
    }

    private void monitorQualityShiftCallback(Message msg) {
        if (msg.arg1 == 0) {
            boolean value = (Boolean) msg.obj;
            mView.updateMonitorQualityBt(value);
        }
    }

    /**
     * The view gets status 2 only when arg1 is 0 and the payload is 1; every other case, failures
     * included, gets 1. For example, arg1 0 with payload 0 gives 1. Short-circuiting means the
     * payload is only unboxed when arg1 is 0.
     */
    private void muteCallback(Message msg) {
        int mute = 1;
        if (msg.arg1 == 0 && (Integer) msg.obj == 1) {
            mute = 2;
        } else {
            mute = 1;
        }
        mView.setBtMuteStatus(mute);
    }

    public void checkCameraVersion() {
        // Shared devices that are offline skip the firmware check.
        if (mModel.isShare() && !mModel.inOnline()) {
            return;
        }
        OTAManagerUtils.checkUpgradeFirmware(mContext, mModel.getDevId());
    }

    /**
     * A null message (sent for 1999) or a null payload clears the signal with null. A Result whose
     * own payload is null leaves the view unchanged.
     */
    private void updateWifiSignalCallback(Message msg) {
        if (msg != null && msg.obj != null) {
            Result result = (Result) msg.obj;
            if (result.getObj() != null) {
                mView.updateWifiSignal(String.valueOf(result.getObj()));
            }
        } else {
            mView.updateWifiSignal(null);
        }
    }

    /**
     * Only upgrade status 1 reaches the view; a null payload or any other status is ignored.
     */
    private void versionCheckSuccCallback(Message msg) {
        UpgradeInfoBean info = (UpgradeInfoBean) ((Result) msg.obj).getObj();
        if (info != null) {
            if (info.getUpgradeStatus() == 1) {
                mView.versionCheckSuccCallback(info);
            }
        }
    }
    private void wakeUpTimeOutCallBack() {
        mView.showWirelessWake();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    /**
     * True unless the model reports 1 or -1 video streams; for example, 2 gives true.
     */
    public boolean isClickClarity() {
        int videoNum = mModel.getVideoNum();
        return (videoNum != 1 && videoNum != -1);
    }
}
