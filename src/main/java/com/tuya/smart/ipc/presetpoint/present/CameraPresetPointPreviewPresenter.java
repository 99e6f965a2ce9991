/*
 * Drives the preset-point preview screen. It owns a CameraPresetPointPreviewModel built with this
 * presenter's mHandler, forwards view actions to it, and turns the model's messages into view
 * updates and toasts in handleMessage. Start-up runs checkDeviceOnline, then initCamera, which
 * either starts preview at once or connects. A connect result (2033) leads through handleConnect
 * to startPlay, whose result (2041) shows the live view or an error. A wake request from doRetry
 * returns as 2082 and re-enters checkDeviceOnline once the device reports it is awake.
 */
package com.tuya.smart.ipc.presetpoint.present;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.tuya.smart.ipc.presetpoint.model.CameraPresetPointPreviewModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraPresetPointPreviewPresenter extends BasePresenter {

    public CameraPresetPointPreviewContract.ICameraPresetPointPreviewModel mModel;
    public CameraPresetPointPreviewContract.ICameraPresetPointPreviewView mView;
    public Context mContext;
    /**
     * Holds the last point id given to rotatePoint and stays null until the first rotation. A 7201
     * success toast appears only when the returned value equals it.
     */
    public String selPoint;
    public CameraPresetPointPreviewPresenter(Context context,String devId, CameraPresetPointPreviewContract.ICameraPresetPointPreviewView mView) {
        super(context);
        this.mContext=context;
        this.mView = mView;
        mModel=new CameraPresetPointPreviewModel(context, devId,mHandler);
    }


    /**
     * Every code, whether handled here or not, is still passed on to super.handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what){
            case 2033:
                handleConnect();
                break;
            case 2041:
                handlePlayMonitor(msg);
                break;
            case 2082:
                handleSleep(msg);
                break;
            case 7200:
                // Only successes act. obj is then a direction dp value, and only CALIBRATING and
                // ROTATE produce a toast.
                if (msg.arg1 == 0) {
                    String dpValue = (String) msg.obj;
                    if (dpValue.equals(PTZDirection.CALIBRATING.getDpValue())) {
                        ToastUtil.showToast(mContext, R.string.ipc_gambal_toast_calibrating);
                    } else if (dpValue.equals(PTZDirection.ROTATE.getDpValue())) {
                        ToastUtil.showToast(mContext, R.string.ipc_gambal_toast_limit);
                    }
                }
                break;
            case 7201:
                if (msg.arg1 == 0) {
                    String resValue = (String) msg.obj;
                    // The literal "101" is shown as a save failure. Any other value counts as a
                    // save success only when it equals selPoint.
                    if ("101".equals(resValue)) {
                        ToastUtil.showToast(mContext, R.string.ipc_settings_preset_save_failed);
                    } else if(selPoint != null && selPoint.equals(resValue)){
                        ToastUtil.showToast(mContext, R.string.save_success);
                    }
                }
                break;

        }
        return super.handleMessage(msg);
    }

    /**
     * arg1 is not read; the model's own connection state decides, so a connect failure and a
     * SESSION event both end up here. While unconnected, the connect-failure UI is shown only for
     * an awake device, since initCamera and handleSleep show the sleep UI.
     */
    private void handleConnect() {
        if (!mModel.isConnect()) {
            if(!mModel.isDeviceSleep()) {
                mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
            }
            return;
        }
        mView.showVideoLoading(1,R.string.ipc_status_stream);
        mModel.startPlay();
    }

    /**
     * result.obj holds the sleep flag sent by the model, and a null Result or null flag is
     * ignored. An awake device goes back through the online check, which reconnects or starts
     * preview.
     */
    private void handleSleep(Message msg) {
        Result result=(Result)msg.obj;
        if(result!=null&&result.obj!=null){
            boolean isSleep=(Boolean)result.obj;
            if(isSleep){
                mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            }else{
                checkDeviceOnline();
            }
        }
    }

    private void handlePlayMonitor(Message msg) {
        if(msg.arg1==0){
            mView.showCameraLiveUI();
        }else{
            mView.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
        }
    }


    public void generateMonitor(Object videoLayout){
        mModel.generateMonitor(videoLayout);
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void checkDeviceOnline(){
        if (mModel.inOnline()) {
            initCamera();
        }else{
            mView.noDeviceOnline();
        }
    }

    /**
     * A sleeping device gets a wake request; otherwise the online check and connection path start
     * again.
     */
    public void doRetry(){
        if(mModel.isDeviceSleep()){
            deviceSleepClick();
        }else{
            checkDeviceOnline();
        }
    }


    public void connect(){
        mView.showVideoLoading(1,R.string.ipc_errmsg_stream_connect);
        mModel.connect();
    }

    private void initCamera() {
        if(mModel.isDeviceSleep()){
            mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
        }else{
            if(mModel.isConnect()){
               mView.showVideoLoading(1,R.string.ipc_status_stream);
               mModel.startPlay();
            }else{
               mView.showVideoLoading(1,R.string.ipc_errmsg_stream_connect);
               mModel.connect();
            }

        }
    }

    /**
     * 设备休眠相关
     */
    private void deviceSleepClick() {
        // Shared devices (isShare) may not wake the camera, so only a toast is shown. Otherwise
        // loading is shown and sleep is disabled, with the outcome arriving later as 2082.
        if(mModel.isShare()){
            ToastUtil.showToast(mContext,R.string.ipc_errmsg_awaken_without_permission);
            return;
        }
        mView.showVideoLoading(1, R.string.ipc_status_awake);
        mModel.enableDeviceSleep(false);

    }

    public void disconnect(){
        mModel.disconnect();
    }


    /**
     * Preview stops before the model pauses and the session is dropped. onResume rebuilds the
     * session through checkDeviceOnline.
     */
    public void onPause() {
        mModel.stopPlay();
        mModel.onPause();
        disconnect();
    }

    public void onResume() {
        mModel.onResume();
        checkDeviceOnline();
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        // Removing queued messages keeps a late model result from reaching the view after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void setPresetSet(String name) {
        mModel.setPresetSet(name);
    }

    public void rotatePoint(String pointId) {
        selPoint=pointId;
        mModel.rotatePoint(pointId);
    }
    public void setFocus(CameraFocus cameraFocus){
        mModel.setFocus(cameraFocus);
    }
    public void stopFocus(){
        mModel.stopFocus();
    }

    /**
     * Focus counts as supported only when the device can both start and stop focusing.
     */
    public boolean isSupportFocus(){
        return mModel.isSupportFocus()&&mModel.isSupportStopFocus();
    }

    public void setPointDirection(PTZDirection direction) {
        mModel.startPtz(direction);
    }
    public void stopPTZ(){
        mModel.stopPtz();
    }
    public boolean isSupportPTZ(){
        return mModel.isSupportPTZ();
    }

    /**
     * Passes through the model's axis code: 0 both axes, 1 left-right, 2 up-down, -1 none.
     */
    public int supportDirection(){
        return mModel.supportPtzDirection();
    }

}
