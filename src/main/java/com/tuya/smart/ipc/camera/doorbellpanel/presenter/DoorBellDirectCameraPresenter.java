/*
 * Runs a doorbell camera's live call screen: it connects and plays the stream through the model,
 * starts two-way talk once the call is accepted, and offers remote unlocking of a bound lock. The
 * model reports back through Handler messages, and handleMessage sends each code to its own
 * handler. Most unlock handlers ignore messages until isAccept is set. Accepting sends an "accept"
 * MQTT 308 event and starts a heartbeat on beatHandler that repeats every 10 seconds, and hangOff
 * sends "stop" and cancels it. The isOpening and isShowedUnlockResult flags make the slide view
 * and the result toast appear once per unlock attempt.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.Mqtt308ParamsBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.component.media.PlayMediaEnum;

import unnamed.MediaPlaybackHelper;

/**
 * 门铃猫直连
 */
public class DoorBellDirectCameraPresenter extends BasePresenter {
    public Context mContext;
    public String devId;
    public IDoorBellDirectCameraView mView;

    /**
     * 是否已接听
     */
    public boolean isAccept;
    /**
     * Comes from message 4103 with arg1 10001. A null or empty value means no lock is bound, as
     * hasBindLock checks.
     */
    public String bindLockId;
    /**
     * Cleared whenever the slide view is shown and set after the first result toast. If both a
     * result message and a monitor message arrive for one attempt, only one toast appears.
     */
    public boolean isShowedUnlockResult = false;
    /**
     * Holds the self-reposting heartbeat runnable. hangOff and onDestroy empty its queue.
     */
    public Handler beatHandler = new Handler();


    public IDoorBellDirectCameraPanelModel mModel;

    public DoorBellDirectCameraPresenter(Context context, String devId, IDoorBellDirectCameraView view) {
        super(context);
        this.mContext = context;
        this.devId = devId;
        this.mView = view;
        // The model is given mHandler, and the codes it posts come back through handleMessage
        // below.
        this.mModel = new DoorBellDirectCameraPanelModel(context, devId, mHandler);
    }

    /**
     * 处理设备连接
     */
    private void handleConnect(Message msg) {
        // 连接成功
        if (msg.arg1 == 0) {
            // arg1 0 means the connect call finished, but the model is still asked before playing.
            // A non-zero arg1 is ignored. If the call was already accepted, for example on a
            // reconnect, talk starts again right away.
            if (mModel.isConnect()) {
                mView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
                mModel.startPlay();
                if (isAccept) {
                    startTalk();
                }

            } else {
                mView.showCameraInfoFailed();
            }

        }
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    /**
     * 处理播放
     */
    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == 0) {
            // The view gets the current accept state, so it can show either the ringing layout or
            // the in-call layout.
            mView.showCameraPlayView(isAccept);

        } else {
            mView.showCameraInfoFailed();
        }
    }

    /**
     * 生成预览窗口
     */
    public void generateMonitor(Object surfaceView) {
        mModel.generateMonitor(surfaceView);
    }

    /**
     * 处理静音
     */
    private void handleMute(Message msg) {
        // True, meaning speaker on, only when arg1 is 0.
        mView.showSpeakerOpera(msg.arg1 == 0);

    }

    /**
     * 处理说话
     */
    private void handleSpeak(boolean isSuccess) {
        if (isSuccess) {
            // The check runs before isAccept is set, so accept and the heartbeat loop are sent
            // only on the first successful talk. Later successes, such as after doRetry, do not
            // start a second 10-second loop.
            if (!isAccept) {
                setMqtt308("accept");
                sendHeartBeat();
            }
            mModel.startPlaySound();
            this.isAccept = true;

        } else {
            // 语音连接失败
            ToastUtil.showToast(mContext, R.string.ipc_video_call_intercom_failed);
        }
        // The view is updated for both success and failure.
        mView.showSpeakView(isSuccess);
    }

    /**
     * 绑定门铃猫锁的列表
     */
    private void handleBoundList(Message msg) {
        // 10001 is the success code here, and obj carries the bound lock's id as a String.
        if (msg.arg1 == 10001) {
            bindLockId = (String) msg.obj;
            showDoorLockView();
        }
    }

    /**
     * 显示开锁情况
     */
    private void handleUnlock(Message msg) {
        if (!isAccept) {
            return;
        }
        if (msg.arg1 == 10001) {
            // When the model supports none of the three result channels, no later message will
            // hide the loading view, so it is hidden here.
            if (!mModel.isSupportRemoteUnlockResult() && !mModel.isSupportRemoteUnlockMonitor()
                    && !mModel.isSupportRemoteUnlockBluetooth()) { // 暂时没有获取不了开门的结果
                mView.hideLoading();
            }
            mView.showResetSlideUnlockView();
            mView.showAcceptOpenView();
        } else {
            mView.hideLoading();
            mView.showResetSlideUnlockView();
            mView.showToast(R.string.ipc_remote_unlock_failed);

        }
    }

    /**
     * 处理远程开锁 请求的结果
     */
    private void handleUnlockRequest(Message msg) {
        if (!isAccept) {
            return;
        }
        if (msg.arg1 == 0) {
            // A positive value allows opening. Zero or a negative value denies it. isOpening keeps
            // repeated allow messages from showing the slide view again.
            Integer isSucc = (Integer) msg.obj;
            // 允许开门
            if (isSucc > 0) {
                if (!isOpening) {
                    showSlideUnlockView();
                    isOpening = true;

                }
            } else  // 不允许开门
            {
                mView.showAcceptOpenView();
                isOpening = false;
            }

        }

    }

    /**
     * 远程开锁的结果
     */
    private void handleUnlockResult(Message msg) {
        if (!isAccept) {
            return;
        }
        // Loading is hidden for any arg1, but a toast appears only when arg1 is 0.
        mView.hideLoading();
        if (msg.arg1 == 0) {
            boolean isSucc = (boolean) msg.obj;
            showUnlockResult(isSucc);
        }
    }

    /**
     * 监听设备传回开锁的结果
     */
    private void handleUnlockMonitor(Message msg) {
        if (!isAccept) {
            return;
        }
        mView.hideLoading();
        if (msg.arg1 == 0 && msg.obj != null) {
            // An errCode of 0 counts as unlocked and any other value as failed. A null obj gives
            // no toast.
            int errCode = (int) msg.obj;
            showUnlockResult(errCode == 0);
            // error code:0 表示开锁成功 非0表示开锁失败
            if (errCode != 0) {
            }
        }
    }

    /***
     *  蓝牙开锁的结果
     */
    private void handleBluetoothUnlockResult(Message msg) {
        if (!isAccept) {
            return;
        }
        mView.hideLoading();
        if (msg.arg1 == 0) {
            try {
                // Going through String.valueOf accepts either an Integer or a String in obj. Only
                // 1 is success. Text that does not parse is dropped with no toast.
                int unlockStatus = Integer.parseInt(String.valueOf(msg.obj));
                if (unlockStatus == 1) {
                    mView.showToast(R.string.ipc_remote_unlock_success);
                } else {
                    mView.showToast(R.string.ipc_remote_unlock_failed);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 设备在线时重新连接并播放
     */
    public void doRetry() {
        // Does nothing while the device is offline. The connected branch repeats handleConnect.
        // Otherwise it connects and waits for message 2033.
        boolean isOnline = mModel.inOnline();
        if (!isOnline) {
            return;
        }

        if (mModel.isConnect()) {
            mView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
            mModel.startPlay();
            if (isAccept) {
                startTalk();
            }

        } else {
            requestCameraInfo();
        }

    }

    /**
     * 开启播放声音
     */
    public void startMute() {
        mModel.startPlaySound();
    }

    /**
     * 结束门铃猫呼叫流程
     */
    public void finishDoorBellCall() {
        // Talk and playback stop before hangOff sends "stop". hangOff runs only for an accepted
        // call, since isAccept is cleared at the end.
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }
        if (isAccept) {
            hangOff();
        }
        stopMedia();
        mModel.disconnect();
        this.isAccept = false;
    }

    public void startTalk() {
        // Without record permission it asks for it with request code 11 and does not start talk,
        // so talk must be started again after the permission is granted.
        if (PermissionChecker.hasRecordPermission()) {
            mModel.startTalk();
        } else {
            PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO,
                    11, R.string.pps_open_recording);
        }
    }

    /**
     * isAccept is kept, so onResume then doRetry restarts talk for a call that was already
     * answered.
     */
    public void onPause() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.stopPlaySound();
        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }

        mModel.onPause();
    }

    public void onResume() {
        mModel.onResume();
        doRetry();
    }

    /**
     * 是否处于接听状态
     */
    public boolean isAccept() {
        return this.isAccept;
    }


    private void requestCameraInfo() {
        mView.showCameraInfoConnect(mContext.getString(R.string.ipc_errmsg_stream_connect));
        mModel.connect();
    }

    /**
     * 挂断：通知设备停止并取消心跳
     */
    public void hangOff() {
        // "stop" is sent only while the home data still knows the device, but the heartbeat is
        // cancelled in every case.
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null) {
            setMqtt308("stop");
        }
        beatHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 心跳
     */
    private void sendHeartBeat() {
        beatHandler.post(new Runnable() {
            @Override
            public void run() {
                setMqtt308("heartbeat");
                // The runnable posts itself again every 10000 ms until
                // removeCallbacksAndMessages(null) runs in hangOff or onDestroy.
                beatHandler.postDelayed(this, 10000);

            }
        });


    }

    /**
     * 通过 MQTT 308 发送门铃事件
     */
    private void setMqtt308(String event) {
        // Builds a bean with type "ac_doorbell" whose data holds devId and the event, such as
        // "accept", "heartbeat" or "stop". fastjson serializes it and sends it as an MQTT 308
        // message for this device.
        Mqtt308ParamsBean paramsBean = new Mqtt308ParamsBean();
        paramsBean.setType("ac_doorbell");
        Mqtt308ParamsBean.EventBean eventBean = new Mqtt308ParamsBean.EventBean();
        eventBean.setDevId(devId);
        eventBean.setEvent(event);
        paramsBean.setData(eventBean);
        String message = JSON.toJSONString(paramsBean);
        MqttServiceUtils.sendMQTT308Message(devId, message);
    }

    /**
     * True while the slide view is shown because the device allowed opening. A deny,
     * openDoorRequest or closeUnlock clears it.
     */
    public boolean isOpening = false;

    public void openDoor() {
        // With no bound lock this does nothing. Otherwise the lock must exist in the home data, be
        // online and support unlock requests before the slide view is shown.
        if (hasBindLock()) {
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(bindLockId);
            if (bean == null) {
                mView.showToast(R.string.no_device_found);
                return;
            }
            if (!bean.getIsOnline()) {
                mView.showToast(R.string.equipment_offline);
                return;
            }
            if (!mModel.isSupportRemoteUnlockRequest()) {
                mView.showToast(R.string.ipc_remote_unlock_unsupport);
                return;
            }
            showSlideUnlockView();
        }
    }


    /***
     * 远程开锁有两种情况，1.开门请求 2.开门结果
     * 开锁是操作状态
     */
    public void openDoorRequest() {
        mView.showLoading();
        mModel.openDoorRequest(bindLockId);
        // Clearing the flag lets the next allow message show the slide view again.
        isOpening = false;
    }

    public void closeUnlock() {
        // The close request goes to the model only when it supports unlock requests, but the local
        // flag is cleared either way.
        if (mModel.isSupportRemoteUnlockRequest()) {
            mModel.sendRemoteUnlockCloseRequest();
        }
        isOpening = false;
    }

    private void showSlideUnlockView() {
        isShowedUnlockResult = false;
        mView.showSlideUnlockView();
    }

    private void showUnlockResult(boolean isSucc) {
        // Once one result has been shown, any later result is dropped until showSlideUnlockView
        // clears the flag.
        if (isShowedUnlockResult) return;
        if (isSucc) {
            mView.showToast(R.string.ipc_remote_unlock_success);

        } else {
            mView.showToast(R.string.ipc_remote_unlock_failed);
        }
        isShowedUnlockResult = true;
    }


    public void onPauseMute() {
        // The mute toggles touch sound only during an accepted call, so a ringing call stays as it
        // is.
        if (isAccept()) {
            mModel.stopPlaySound();
        }
    }

    public void onResumeMute() {
        if (isAccept()) {
            mModel.startPlaySound();
        }
    }

    public void initMedia() {
        try {
            // Any exception from the ringtone start is swallowed, so the call screen carries on
            // without it.
            MediaPlaybackHelper.start(mContext, true, true, PlayMediaEnum.DOORBELL);
        } catch (Exception e) {
        }
    }

    public void stopMedia() {
        MediaPlaybackHelper.stop(mContext);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each code maps to one handler. Codes not listed, and all listed ones after handling, go
        // on to the base class.
        switch (msg.what) {
            case 2022: // 对讲
                handleSpeak(true);
                break;
            case 2024: // 静音
                handleMute(msg);
                break;
            case 2021: // MQTT 服务错误
                handleSpeak(false);
                break;
            case 2033: // 连接
                handleConnect(msg);
                break;
            case 3001: // 播放
                handlePlayMonitor(msg);
                break;
            case 4103:
                handleBoundList(msg);
                break;
            case 4104:
                handleUnlock(msg);
                break;
            case 4110:
                handleUnlockRequest(msg);
                break;
            case 4111:
                handleUnlockResult(msg);
                break;
            case 4112:
                handleUnlockMonitor(msg);
                break;
            case 4113:
                handleBluetoothUnlockResult(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        stopMedia();
        // Both handlers are emptied before the model is destroyed, so no queued message or
        // heartbeat runs afterwards. beatHandler is then set to null.
        mHandler.removeCallbacksAndMessages(null);
        Handler beatHandler = this.beatHandler;
        if (beatHandler != null) {
            beatHandler.removeCallbacksAndMessages(null);
            this.beatHandler = null;
        }
        mModel.onDestroy();
        super.onDestroy();
    }

    /**
     * 是否绑定了门铃猫锁
     */
    public boolean hasBindLock() {
        return !TextUtils.isEmpty(bindLockId);
    }

    private void showDoorLockView() {
        // The lock view appears only when a lock is bound and the call has been answered.
        if (hasBindLock() && isAccept()) {
            mView.showDoorLock();
        }
    }

    /**
     * 查询门铃猫已绑定的锁
     */
    public void queryBoundDoorLock() {
        mModel.getBindList();
    }


}
