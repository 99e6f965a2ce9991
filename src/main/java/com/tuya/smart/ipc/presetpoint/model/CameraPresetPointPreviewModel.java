/*
 * Connects a camera's preset-point preview screen to two camera handles inherited from
 * BaseCameraModel. mSyteNoCamera runs the video session (connect, preview, disconnect), and
 * mMQTTCamera sends device commands (presets, focus, PTZ, sleep). Results arrive either through
 * OperationDelegateCallBack callbacks or as CameraNotifyModel events in onEventMainThread, and
 * each is turned into a Message on the mHandler passed to the constructor, which
 * CameraPresetPointPreviewPresenter dispatches by its what code. Connect and preview outcomes are
 * also broadcast through CameraEventSender, tagged with this instance's identity hash. PTZ and
 * preset events are acted on only when their hash matches that tag, so replies meant for other
 * instances are dropped.
 */
package com.tuya.smart.ipc.presetpoint.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;

import java.util.List;

import unnamed.MessageBuilder;

public class CameraPresetPointPreviewModel extends BaseCameraModel implements CameraPresetPointPreviewContract.ICameraPresetPointPreviewModel, CameraNotifyEvent {

    public CameraPresetPointPreviewModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
    }

    /**
     * super handles the event first. SESSION and SLEEP are then acted on whenever isFont is true,
     * while PTZ and PRESET_SET also need the event's hash code to equal
     * System.identityHashCode(this). A SESSION event becomes message 2033 with arg1 1, the same
     * code and arg1 a failed connect sends.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()){
            case PTZ:
                if(isFont&&notifyModel.getHashCode()==System.identityHashCode(this)) {
                    rotateDeal(notifyModel);
                }
                break;
            case PRESET_SET:
                if(isFont&&notifyModel.getHashCode()==System.identityHashCode(this)) {
                    presetSetDeal(notifyModel);
                }
                break;
            case SESSION:
                if(isFont)
                    mHandler.sendMessage(MessageBuilder.getMessage(2033,1,notifyModel.getErrorMsg()));
                break;
            case SLEEP:
                if(isFont)
                    sleepEventDeal(notifyModel);
                break;
            default:
                break;
        }
    }

    /**
     * Status 1 reports success on code 2082 carrying the current mMQTTCamera.isSleepOpen() value,
     * which the presenter unwraps from a Result as a Boolean. Status 2 reports the event's error
     * code and message, and any other status sends nothing.
     */
    private void sleepEventDeal(CameraNotifyModel notifyModel){
        switch (notifyModel.getStatus()){
            case 1:
                resultSuccess(2082,mMQTTCamera.isSleepOpen());
                break;
            case 2:
                resultError(2082,notifyModel.getErrorCode(),notifyModel.getErrorMsg());
                break;
        }
    }

    /**
     * Status 1 sends 7201 with arg1 0 and the event object, which the presenter compares against
     * the last point id it rotated to. Status 2 sends arg1 1 with the error message, and other
     * statuses send nothing.
     */
    private void presetSetDeal(CameraNotifyModel notifyModel){
        switch (notifyModel.getStatus()){
            case 1:
                mHandler.sendMessage(MessageBuilder.getMessage(7201,0,notifyModel.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageBuilder.getMessage(7201,1,notifyModel.getErrorMsg()));
                break;
        }
    }

    /**
     * Same shape as presetSetDeal but on code 7200. On success the event object is a direction dp
     * value that the presenter matches against CALIBRATING and ROTATE.
     */
    private void rotateDeal(CameraNotifyModel notifyModel) {
        if(notifyModel.getHashCode()!=System.identityHashCode(this)){
            return;
        }
        switch (notifyModel.getStatus()){
            case 1:
                mHandler.sendMessage(MessageBuilder.getMessage(7200,0,notifyModel.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageBuilder.getMessage(7200,1,notifyModel.getErrorMsg()));
                break;
        }
    }

    @Override
    public void setPresetSet(String name) {
        mMQTTCamera.setPresetSet(name);
    }

    @Override
    public void rotatePoint(String data) {
        if(mMQTTCamera.isSupportPresetAction())
            mMQTTCamera.setPresetAction(data);
    }
    @Override
    public void setFocus(CameraFocus focus){
        mMQTTCamera.setCameraFocus(focus);
    }
    @Override
    public boolean isSupportStopFocus(){
        return mMQTTCamera.isSupportStopFocus();
    }
    @Override
    public void stopFocus(){
        mMQTTCamera.stopCameraFocus();
    }
    @Override
    public boolean isSupportFocus(){
        return mMQTTCamera.isSupportCameraFocus();
    }

    @Override
    public void generateMonitor(Object videoLayout) {
        mSyteNoCamera.generateCameraView(videoLayout);
    }
    @Override
    public boolean isInitCamera(){
        return mSyteNoCamera!=null;
    }

    /**
     * Reading the field into a local once keeps the null check and the connect call on the same
     * reference. Success sends 2033 with arg1 0, and failure sends 2033 with arg1 1 and the boxed
     * error code. Both outcomes also broadcast a CONNECT START event.
     */
    @Override
    public void connect(){
        ITuyaSmartCameraP2P<Object> mSyteNoCamera = this.mSyteNoCamera;
        if(mSyteNoCamera!=null){
            mSyteNoCamera.connect(getDevId(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageBuilder.getMessage(2033,0));
                    CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START,System.identityHashCode(CameraPresetPointPreviewModel.this));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageBuilder.getMessage(2033,1,Integer.valueOf(errCode)));
                    CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START,String.valueOf(errCode),"",System.identityHashCode(CameraPresetPointPreviewModel.this));
                }
            });

        }
    }

    @Override
    public void disconnect(){
        ITuyaSmartCameraP2P<Object> mSyteNoCamera = this.mSyteNoCamera;
        if(mSyteNoCamera!=null){
            mSyteNoCamera.disconnect(null);
        }
    }

    @Override
    public boolean isConnect(){
        return mSyteNoCamera.isConnecting();
    }

    /**
     * Success sends 2041 with arg1 0 and broadcasts a PREVIEW START success event. On failure, a
     * sessionId of -1 first tears the session down through disconnect. Then 2041 with arg1 1 is
     * sent, and a fail event carrying the fixed code "10004" is broadcast whatever errCode was.
     */
    @Override
    public void startPlay() {
        mSyteNoCamera.startPreview(4, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageBuilder.getMessage(2041,0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START,System.identityHashCode(CameraPresetPointPreviewModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (sessionId == -1) disconnect();
                mHandler.sendMessage(MessageBuilder.getMessage(2041,1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START,"10004","",System.identityHashCode(CameraPresetPointPreviewModel.this));
            }
        });
    }

    @Override
    public void stopPlay() {
        mSyteNoCamera.stopPreview(null);
    }

    @Override
    public boolean isDeviceSleep() {
        return mMQTTCamera.isSleepOpen();
    }

    @Override
    public void enableDeviceSleep(boolean isOpen) {
        mMQTTCamera.enableSleep(isOpen);
    }

    @Override
    public void startPtz(PTZDirection direction) {
        mMQTTCamera.startPtz(direction);
    }

    @Override
    public void stopPtz() {
        mMQTTCamera.stopPtz();
    }

    @Override
    public boolean isSupportPTZ() {
        return mMQTTCamera.isSupportPTZ();
    }

    /**
     * A pair counts only if both of its values are listed. The result is 0 when both pairs are
     * listed, 1 for left-right only, 2 for up-down only, and -1 otherwise or when the list is
     * null. For example, a list holding UP, DOWN and LEFT gives up_down true and left_right false,
     * so the result is 2.
     */
    @Override
    public int supportPtzDirection() {
        List<String> directions = mMQTTCamera.getPtzDirection();
        if(directions == null)
            return -1;
        boolean up_down = directions.contains(PTZDirection.UP.getDpValue()) && directions.contains(PTZDirection.DOWN.getDpValue());
        boolean left_right = directions.contains(PTZDirection.LEFT.getDpValue()) && directions.contains(PTZDirection.RIGHT.getDpValue());
        if(up_down && left_right){
            return 0;
        }else if(left_right){
            return 1;
        }else if(up_down){
            return 2;
        }
        return -1;
    }
}
