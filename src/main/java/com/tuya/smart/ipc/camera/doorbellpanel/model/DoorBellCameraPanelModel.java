/*
 * Drives a doorbell camera through mSyteNoCamera, inherited from BaseCameraModel, and reports each
 * result to the panel by posting a message code to mHandler. Most calls that change the camera
 * wait for its callback before updating the kept state (quality, talk, mute) and before posting,
 * so the panel learns of success or failure only through the handler. Battery and Wi-Fi values are
 * read from the device's data points in the home SDK's cache, and device events arrive through
 * onEventMainThread. onDestroy disconnects before the base class tears down.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Locale;

import unnamed.MessageBuilder;

/**
 * A doorbell's camera panel over its video connection: connect (2033), live view (2041: arg1 1
 * failed), quality HD/SD (2054 after a change, 2014 when asked), talk (2022 started, 2021 failed,
 * 2023 ended), sound (2024: the mute value, 1 silent), recording stopped (2020, 2018 failed), the
 * battery (2098 when it changes), the Wi-Fi signal (2000, 1999 none), a rename (2070). The call
 * mode is the camera's talk mode kept in its preferences ("callmode": 1 one-way, 2 two-way).
 */
public class DoorBellCameraPanelModel extends BaseCameraModel implements IDoorBellCameraPanelModel {

    /**
     * Talk, record, mute and quality states are kept here rather than read back from the camera.
     * mMute starts at 1 and mHd at true, so the first preview asks for HD.
     */
    public boolean mTalking;
    public boolean mRecording;
    public int mMute = 1;
    public boolean mHd = true;
    /**
     * Counts seconds through addRecordTimeCount; stopRecordTime resets it.
     */
    public int mRecordSeconds;
    public final SharedPreferencesUtil mPreferences;

    public DoorBellCameraPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // Preferences are kept per device, under devId.
        mPreferences = new SharedPreferencesUtil(context, devId);
    }

    @Override
    public String getProductId() {
        // Null until the base class has the device bean.
        return mDeviceBean == null ? null : mDeviceBean.getProductId();
    }

    @Override
    public String getDeviceName() {
        // Read fresh from the home SDK's cache on every call, so a rename shows without refreshing
        // the model; null when the device is not found.
        DeviceBean bean = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        return bean == null ? null : bean.getName();
    }

    @Override
    public boolean isInitCamera() {
        // Several methods below check the camera object first, but playMonitor, setVideoClarity,
        // the talk, mute and stopVideoRecord calls use it directly and need this to be true.
        return mSyteNoCamera != null;
    }

    @Override
    public int getsdkProvider() {
        return sdkProvider;
    }

    @Override
    public void generateCameraView(Object view) {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.generateCameraView(view);
        }
    }

    @Override
    public boolean isConnect() {
        return mSyteNoCamera != null && mSyteNoCamera.isConnecting();
    }

    @Override
    public void connectIPC() {
        if (mSyteNoCamera == null) {
            return;
        }
        mSyteNoCamera.connect(getDevId(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Success posts 2033 with 0 as the second argument and failure posts it with 1.
                mHandler.sendMessage(MessageBuilder.getMessage(2033, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageBuilder.getMessage(2033, 1));
            }
        });
    }

    @Override
    public void disconnectIPC() {
        if (isConnect()) {
            // Disconnects only while connected, so calling this again, as onDestroy does, is
            // harmless.
            mSyteNoCamera.disconnect(null);
        }
    }

    @Override
    public void playMonitor() {
        // HD asks for preview 4 and SD for 2, the same mapping setVideoClarity uses.
        mSyteNoCamera.startPreview(mHd ? 4 : 2, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageBuilder.getMessage(2041, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageBuilder.getMessage(2041, 1));
            }
        });
    }

    @Override
    public void stopPlayMonitor() {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.stopPreview(null);
        }
    }

    /** Switches HD and SD by previewing again at the other quality. */
    @Override
    public void setVideoClarity() {
        // The target quality is computed first, but mHd changes only in the success callback, so a
        // failed switch keeps the old value. With mHd true, hd is false and preview 2 is
        // requested; only success sets mHd to false and posts 2054 with false.
        final boolean hd = !mHd;
        mSyteNoCamera.startPreview(hd ? 4 : 2, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHd = hd;
                mHandler.sendMessage(MessageBuilder.getMessage(2054, 0, hd));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageBuilder.getMessage(2054, 1));
            }
        });
    }

    @Override
    public void getVideoClarity() {
        // Answers at once from the kept flag, without asking the camera.
        mHandler.sendMessage(MessageBuilder.getMessage(2014, new Result(mHd)));
    }

    @Override
    public int getVideoNum() {
        // Fixed at two qualities, matching the HD and SD pair.
        return 2;
    }

    @Override
    public boolean isTalkBacking() {
        return mTalking;
    }

    @Override
    public void startTalkBack() {
        mSyteNoCamera.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // mTalking changes only in the callback, so isTalkBacking stays false until the
                // camera confirms.
                mTalking = true;
                mHandler.sendEmptyMessage(2022);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mTalking = false;
                mHandler.sendEmptyMessage(2021);
            }
        });
    }

    @Override
    public void stopTalkBack() {
        // Cleared before the camera answers, and both outcomes post 2023, so the panel always
        // treats a stop as the end of talk.
        mTalking = false;
        mSyteNoCamera.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2023);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2023);
            }
        });
    }

    @Override
    public int callMode() {
        // -1 when no call mode has been saved.
        return mPreferences.getIntValue("callmode", -1);
    }

    @Override
    public boolean isMuting() {
        return mMute == 1;
    }

    @Override
    public void mute() {
        // Turns 1 into 0 and any other value into 1; the kept value changes only when the camera
        // replies.
        setMute(mMute == 1 ? 0 : 1);
    }

    private void setMute(int mute) {
        mSyteNoCamera.setMute(null, mute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The camera's reply string is parsed as the new value, so mMute follows what the
                // camera reports, not what was requested.
                mMute = Integer.parseInt(data);
                mHandler.sendMessage(MessageBuilder.getMessage(2024, 0, mMute));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageBuilder.getMessage(2024, 1));
            }
        });
    }

    @Override
    public void getMuteValue() {
        // Reports the kept value without asking the camera, in the same message form as a change.
        mHandler.sendMessage(MessageBuilder.getMessage(2024, 0, mMute));
    }

    @Override
    public void setUnMuteValue() {
        // Always asks for sound on, whatever the current value.
        setMute(0);
    }

    @Override
    public boolean isRecording() {
        return mRecording;
    }

    @Override
    public void stopVideoRecord(int mode) {
        // Cleared before the camera answers; success posts 2020 with the camera's data and failure
        // posts 2018.
        mRecording = false;
        mSyteNoCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageBuilder.getMessage(2020, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2018);
            }
        });
    }

    @Override
    public void stopRecordTime() {
        // Only resets the counter; it does not stop a recording.
        mRecordSeconds = 0;
    }

    @Override
    public void addRecordTimeCount() {
        mRecordSeconds++;
    }

    @Override
    public String getCurrentRecordTime() {
        // Minutes and seconds, two digits each: 125 seconds give "02:05". Past 99 minutes the
        // minutes take three digits, so 6000 seconds give "100:00".
        return String.format(Locale.US, "%02d:%02d", mRecordSeconds / 60, mRecordSeconds % 60);
    }

    @Override
    public boolean isSupportElectric() {
        // Needs both the MQTT camera object and its support flag.
        return mMQTTCamera != null && mMQTTCamera.isSupportElectric();
    }

    @Override
    public Object getElectricValue() {
        // Reads the battery data point. With no device bean or no value the result is 0; otherwise
        // the value's text is parsed as an Integer, so 85 and "85" both give 85.
        Object value = mDeviceBean == null ? null : dps().get(MqttIPCCameraDeviceManager.DP_ELECTRIC);
        return value == null ? 0 : Integer.valueOf(String.valueOf(value));
    }

    /** 0: a battery; the stand-in doorbells report no power source of their own. */
    @Override
    public int getElectricModelValue() {
        return 0;
    }

    @Override
    public void requestWifiSignal() {
        // A missing data point posts 1999 with no data; a present one posts 2000 with the raw
        // value wrapped in Result.
        Object signal = dps().get(MqttIPCCameraDeviceManager.DP_WIFI_SIGNAL);
        if (signal == null) {
            mHandler.sendEmptyMessage(1999);
        } else {
            mHandler.sendMessage(MessageBuilder.getMessage(2000, new Result(signal)));
        }
    }

    private java.util.Map<String, Object> dps() {
        DeviceBean bean = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        // Never returns null: a missing device or data point map gives a new empty map, so callers
        // can call get directly.
        return bean == null || bean.getDps() == null ? new java.util.HashMap<>() : bean.getDps();
    }

    /** The stand-in doorbells are always awake: no wireless wake-up. */
    @Override
    public boolean isSupportWirelessWake() {
        return false;
    }

    @Override
    public boolean isWirelessWake() {
        // Always reports not woken, and enableWirelessWake does nothing, so this model posts no
        // wake message.
        return false;
    }

    @Override
    public void enableWirelessWake() {
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Renames always post 2070. Other events post 2098 only when the battery is supported, so
        // cameras without one ignore them.
        if (model.getAction() == CameraNotifyModel.ACTION.RENAME) {
            mHandler.sendEmptyMessage(2070);
        } else if (model.getAction() == CameraNotifyModel.ACTION.OTHER && isSupportElectric()) {
            mHandler.sendEmptyMessage(2098);
        }
    }

    @Override
    public void onDestroy() {
        // Disconnects while the base class's camera object still exists; super.onDestroy comes
        // last.
        disconnectIPC();
        super.onDestroy();
    }
}
