/*
 * Turns a list of sub-device ids into MutilCamera entries, each with its own P2P camera and MQTT
 * manager, and keeps a focus index that every control method resolves through current(). Results
 * go out only as handler messages, which the presenter is expected to read, so callbacks never
 * touch views. Paging works on index ranges of mCameras: updateCurrentPageCameraList connects a
 * page's cameras and disconnectCurrentPageCamera drops the others. stopTalk and stopRecordLocalMp4
 * act on every camera whose flag is set, not only the focused one.
 */
package com.tuya.smart.ipc.camera.multipanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

/**
 * The cameras of a recorder or base station shown together, four to a page (pages count from 1).
 * The cameras of the page shown are connected and previewed (10001: arg1 0 the focused camera's
 * video is on, 1 not; 10003 a camera that sleeps); the focused camera is the one the controls
 * work on: sound (2024), talk (2023 when it ends), recording (2019 start, 2020 saved, 2018 failed),
 * snapshot (2017), pan/tilt and zoom. 3104: the cameras are known.
 */
public class CameraMutliPanelModel extends BaseModel implements IMutliPanelModel {

    /**
     * Drives the page count and every page-index computation; e.g. 9 cameras give 3 pages of 4, 4
     * and 1.
     */
    public static final int PAGE_SIZE = 4;

    public final long mHomeId;
    public final String mDevId;
    /**
     * In the order of the given ids, skipping ids without a device; positions everywhere index
     * this list.
     */
    public final List<MutilCamera> mCameras = new ArrayList<>();
    /**
     * Starts at 0 and changes only through setFocusMutliCamera with a position in range.
     */
    public int mFocus;
    public int mLastFocus;

    public CameraMutliPanelModel(Context context, long homeId, ArrayList<String> subDeviceIds, String devId, SafeHandler handler) {
        super(context, handler);
        mHomeId = homeId;
        mDevId = devId;
        // A null id list leaves the list empty; 3104 is still sent.
        if (subDeviceIds != null) {
            for (String id : subDeviceIds) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                // Ids the home data does not know are dropped, so a camera's position can differ
                // from its index in subDeviceIds.
                if (bean != null) {
                    MutilCamera camera = new MutilCamera(id, bean);
                    camera.camera = TuyaSmartCameraP2PFactory.generateTuyaSmartCamera(0);
                    // Each camera gets its own MQTT manager, built with its id and this model.
                    camera.mqtt = new MqttIPCCameraDeviceManager(id, this);
                    mCameras.add(camera);
                }
            }
        }
        // Sent last, after the camera list is complete, so whoever reads 3104 sees every camera.
        mHandler.sendEmptyMessage(3104);
    }

    /** Gives the camera at this position the view its picture goes into. */
    public void generateCameraView(int position, Object view) {
        MutilCamera camera = at(position);
        if (camera != null) {
            camera.view = view;
            // The view is also kept on the camera entry so it stays reachable after this call.
            camera.camera.generateCameraView(view);
        }
    }

    private MutilCamera at(Integer position) {
        // Null, negative or too large positions give null; e.g. with 3 cameras, position 3 gives
        // null.
        return position == null || position < 0 || position >= mCameras.size() ? null : mCameras.get(position);
    }

    private MutilCamera current() {
        return at(mFocus);
    }

    @Override
    public Integer getMute() {
        MutilCamera camera = current();
        return camera == null ? null : camera.mute;
    }

    @Override
    public void setMute() {
        MutilCamera camera = current();
        if (camera != null) {
            // Toggles in live mode: a current value of 1 requests 0, any other value requests 1.
            setMute(ICameraP2P.PLAYMODE.LIVE, camera.mute == 1 ? 0 : 1);
        }
    }

    @Override
    public void setMute(ICameraP2P.PLAYMODE playmode, Integer mute) {
        final MutilCamera camera = current();
        // Returns without any message when there is no focused camera, no value, or the camera is
        // not connecting.
        if (camera == null || mute == null || !camera.camera.isConnecting()) {
            return;
        }
        camera.camera.setMute(playmode, mute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The reply's data is taken as the new mute value through Integer.parseInt and
                // stored before the 2024 message carries it.
                camera.mute = Integer.parseInt(data);
                mHandler.sendMessage(MessageBuilder.getMessage(2024, 0, camera.mute));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageBuilder.getMessage(2024, 1));
            }
        });
    }

    @Override
    public void startRecordLocalMp4(String videoPath) {
        // The camera is captured now, so the callbacks update this camera even if the focus moves
        // before they run.
        final MutilCamera camera = current();
        if (camera == null) {
            return;
        }
        camera.camera.startRecordLocalMp4(videoPath, mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The flag is set only on success; a failure leaves it false and sends 2018.
                camera.recording = true;
                mHandler.sendEmptyMessage(2019);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2018);
            }
        });
    }

    @Override
    public void stopRecordLocalMp4(final boolean isCallback) {
        for (final MutilCamera camera : mCameras) {
            if (!camera.recording) {
                continue;
            }
            // Cleared before the stop request, so a second call does not stop the same camera
            // again; with isCallback false no 2020 is sent.
            camera.recording = false;
            camera.camera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (isCallback) {
                        mHandler.sendMessage(MessageBuilder.getMessage(2020, 0, data));
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (isCallback) {
                        mHandler.sendMessage(MessageBuilder.getMessage(2020, 1));
                    }
                }
            });
        }
    }

    @Override
    public Boolean isRecording() {
        MutilCamera camera = current();
        // Gives false, not null, when no camera is focused, unlike isTalking.
        return camera != null && camera.recording;
    }

    @Override
    public void startTalk() {
        final MutilCamera camera = current();
        if (camera == null) {
            return;
        }
        camera.camera.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Success sends no message; 2023 comes only from a failed start or from stopTalk.
                camera.talking = true;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                camera.talking = false;
                mHandler.sendEmptyMessage(2023);
            }
        });
    }

    @Override
    public void stopTalk(final boolean isCallback) {
        for (final MutilCamera camera : mCameras) {
            if (!camera.talking) {
                continue;
            }
            // Cleared before the request; with isCallback true, 2023 is sent on either outcome,
            // once per camera that was talking.
            camera.talking = false;
            camera.camera.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (isCallback) {
                        mHandler.sendEmptyMessage(2023);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (isCallback) {
                        mHandler.sendEmptyMessage(2023);
                    }
                }
            });
        }
    }

    @Override
    public Boolean isTalking() {
        MutilCamera camera = current();
        // Null when no camera is focused, which callers must handle.
        return camera == null ? null : camera.talking;
    }

    @Override
    public void startPtz(PTZDirection direction) {
        MutilCamera camera = current();
        // Pan/tilt requests go out only when the focused camera reports PTZ support; otherwise
        // nothing happens.
        if (camera != null && camera.mqtt.isSupportPTZ()) {
            camera.mqtt.startPtz(direction);
        }
    }

    @Override
    public void stopPtz() {
        MutilCamera camera = current();
        if (camera != null && camera.mqtt.isSupportPTZ()) {
            camera.mqtt.stopPtz();
        }
    }

    @Override
    public Boolean issupportPtz() {
        MutilCamera camera = current();
        return camera == null ? null : camera.mqtt.isSupportPTZ();
    }

    @Override
    public Boolean issupportFocus() {
        MutilCamera camera = current();
        return camera == null ? null : camera.mqtt.isSupportCameraFocus();
    }

    @Override
    public void setFocus(CameraFocus value) {
        MutilCamera camera = current();
        if (camera != null && camera.mqtt.isSupportCameraFocus()) {
            camera.mqtt.setCameraFocus(value);
        }
    }

    @Override
    public void stopFocus() {
        MutilCamera camera = current();
        // Checked against stop-focus support, a separate check from the one setFocus uses.
        if (camera != null && camera.mqtt.isSupportStopFocus()) {
            camera.mqtt.stopCameraFocus();
        }
    }

    @Override
    public int getCurrentFocusPostion() {
        return mFocus;
    }

    @Override
    public int getLastFocusPostion() {
        return mLastFocus;
    }

    @Override
    public String getMutliDeviceId(Integer position) {
        MutilCamera camera = at(position);
        return camera == null ? null : camera.getDevId();
    }

    @Override
    public void setFocusMutliCamera(Integer position) {
        // Out-of-range positions leave both indexes unchanged; e.g. focus 1, then position 3 gives
        // last 1 and focus 3.
        if (at(position) != null) {
            mLastFocus = mFocus;
            mFocus = position;
        }
    }

    @Override
    public void destroyCameras() {
        for (MutilCamera camera : mCameras) {
            if (camera.camera.isConnecting()) {
                // Only connecting cameras are disconnected, but every preview flag is cleared, so
                // connect will start them again.
                camera.camera.disconnect(null);
            }
            camera.setPreview(false);
        }
    }

    @Override
    public MutilCamera getCurrentCameraDevice() {
        return current();
    }

    @Override
    public String getCameraDeviceId(Integer position) {
        return getMutliDeviceId(position);
    }

    @Override
    public String getCurrentCameraDeviceName() {
        MutilCamera camera = current();
        // Gives an empty name, not null, when no camera is focused.
        return camera == null ? "" : camera.getDeviceBean().getName();
    }

    @Override
    public void changeLastFocusMultiCamera() {
        // Swaps the two indexes back; e.g. focus 3 and last 1 become focus 1 and last 3.
        setFocusMutliCamera(mLastFocus);
    }

    @Override
    public void snapshot() {
        MutilCamera camera = current();
        if (camera == null) {
            return;
        }
        // The picture is saved under the record path built for the focused camera's id; 2017
        // carries the saved data on success.
        camera.camera.snapshot(IPCCameraUtils.recordPath(camera.getDevId()), mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageBuilder.getMessage(2017, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageBuilder.getMessage(2017, 1));
            }
        });
    }

    @Override
    public List<MutilCamera> getCameraList() {
        return mCameras;
    }

    @Override
    public int getViewPageCount() {
        // Rounds up; e.g. 0 cameras give 0 pages and 5 give 2.
        return (mCameras.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** The cameras shown in a view of one (1) or of the page's four (any other type): all of them, in order. */
    @Override
    public List<MutilCamera> getExistCameraMultiDevices(int viewType) {
        return mCameras;
    }

    /** Disconnects the cameras that are not on this page (page 0: all of them). */
    @Override
    public void disconnectCurrentPageCamera(int page) {
        for (int i = 0; i < mCameras.size(); i++) {
            MutilCamera camera = mCameras.get(i);
            // Index i lies on page i/4 + 1, e.g. i = 5 on page 2; page 0 matches no index, so
            // every connecting camera is dropped.
            if (i / PAGE_SIZE + 1 != page && camera.camera.isConnecting()) {
                camera.camera.disconnect(null);
                camera.setPreview(false);
            }
        }
    }

    /** Connects and previews the cameras of this page. */
    @Override
    public void updateCurrentPageCameraList(int page) {
        // Pages below 1 count as page 1; e.g. page 2 of 6 cameras covers indices 4 and 5.
        int first = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int i = first; i < Math.min(first + PAGE_SIZE, mCameras.size()); i++) {
            connect(i);
        }
    }

    private void connect(final int position) {
        final MutilCamera camera = mCameras.get(position);
        // A camera already previewing is skipped; the flag turns true only after startPreview
        // succeeds.
        if (camera.isPreview()) {
            return;
        }
        camera.camera.connect(camera.getDevId(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                camera.camera.startPreview(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        camera.setPreview(true);
                        // mFocus is read when preview starts, so only the camera focused at that
                        // moment reports 10001 with arg1 0.
                        if (position == mFocus) {
                            mHandler.sendMessage(MessageBuilder.getMessage(10001, 0));
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // A preview failure sends 10002 whatever the focus.
                        mHandler.sendEmptyMessage(10002);
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(camera.getDevId());
                // Sleeping means the sleep data point holds Boolean TRUE; then 10003 carries the
                // camera's id, and a failed camera that neither sleeps nor has focus sends
                // nothing.
                if (bean != null && bean.getDps() != null && Boolean.TRUE.equals(bean.getDps().get(MqttIPCCameraDeviceManager.DP_SLEEP))) {
                    mHandler.sendMessage(MessageBuilder.getMessage(10003, camera.getDevId()));
                } else if (position == mFocus) {
                    mHandler.sendMessage(MessageBuilder.getMessage(10001, 1));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cameras are disconnected before their MQTT managers are destroyed, and the base teardown
        // runs last.
        destroyCameras();
        for (MutilCamera camera : mCameras) {
            camera.mqtt.onDestroy();
        }
        super.onDestroy();
    }
}
