/*
 * Drives a doorbell camera panel: it connects, previews, talks and mutes through the inherited
 * camera object mSyteNoCamera, and reports each outcome to mHandler as numbered messages built by
 * MessageBuilder. The isPlaying and isTalking flags change only inside the camera callbacks, so
 * they follow the last confirmed result, not the last request. Lock work goes through a
 * DoorbellRemoteUnlockBusiness created on first use. getBindList stores the first bound lock id
 * and builds an MQTT device manager for that lock. The remote-unlock support checks ask that
 * manager, so they return false until getBindList has succeeded. onDestroy releases both helpers
 * and drops the device bean.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.business.DoorbellRemoteUnlockBusiness;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import unnamed.MessageBuilder;

public class DoorBellDirectCameraPanelModel extends BaseCameraModel implements IDoorBellDirectCameraPanelModel {
    /**
     * MQTT manager for the bound lock, not for the camera. It stays null until getBindList finds a
     * lock. Each later successful fetch releases the old manager before replacing it.
     */
    public ITuyaMqttCameraDeviceManager mMQTTLock;
    /**
     * Created on first use by openDoorRequest or getBindList, and released in onDestroy.
     */
    public DoorbellRemoteUnlockBusiness unlockBusiness;

    /**
     * Set true only when preview start succeeds and false only when preview stop succeeds. A
     * failed stop leaves it true.
     */
    public boolean isPlaying;
    /**
     * Cleared by a failed start and by either outcome of stopTalk.
     */
    public boolean isTalking;

    /**
     * Id of the first lock in the bound list. It is null until getBindList returns a non-empty
     * list, and a later empty list does not clear it.
     */
    public String bindLockId;
    /**
     * Id given to the constructor and used by connect. getDevId reads the device bean instead, so
     * the two can differ, for example after onDestroy.
     */
    public String devId;
    public DoorBellDirectCameraPanelModel(Context mContext, String devId, SafeHandler mHandler) {
        super(mContext, devId, mHandler);
        this.devId = devId;
    }


    @Override
    public boolean isInitCamera() {
        // Every camera call below does nothing while mSyteNoCamera is null, so callers get no
        // callback message in that case.
        return mSyteNoCamera != null;
    }

    @Override
    public void connect() {

        if (mSyteNoCamera != null) {
            // On success this sends 2033 with 0. On failure it sends 2033 with 1 and the error
            // code as the object.
            mSyteNoCamera.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageBuilder.getMessage(2033, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageBuilder.getMessage(2033, 1, Integer.valueOf(errCode)));
                }
            });
        }
    }

    @Override
    public boolean isConnect() {
        if (mSyteNoCamera != null) {
            return mSyteNoCamera.isConnecting();
        }
        return false;
    }

    @Override
    public void disconnect() {
        // Disconnects only while isConnecting reports true. The null callback means no message is
        // sent for the result.
        if (mSyteNoCamera != null && mSyteNoCamera.isConnecting()) {
            mSyteNoCamera.disconnect(null);
        }
    }

    @Override
    public void generateMonitor(Object renderView) {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.generateCameraView(renderView);
        }
    }

    @Override
    public void startPlay() {
        if (mSyteNoCamera != null) {
            // Sends 3001 with 0 on success, or 1 on failure. Unlike connect, the failure message
            // carries no error code.
            mSyteNoCamera.startPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = true;
                    mHandler.sendMessage(MessageBuilder.getMessage(3001, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageBuilder.getMessage(3001, 1));
                }
            });
        }
    }

    @Override
    public void stopPlay() {
        if (mSyteNoCamera != null) {
            // Neither outcome sends a message. Only a success clears isPlaying.
            mSyteNoCamera.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = false;
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    } 

    @Override
    public void startTalk() {
        if (mSyteNoCamera != null) {
            // Success sends 2022 and failure sends 2021, each as an empty message with no
            // argument.
            mSyteNoCamera.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isTalking = true;
                    mHandler.sendEmptyMessage(2022);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2021);
                }
            });
        }
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    @Override
    public void stopTalk() {
        if (mSyteNoCamera != null) {
            // Both outcomes clear isTalking and send 2023, so listeners see the talk as ended even
            // when the stop call failed.
            mSyteNoCamera.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }
            });
        }
    }

    @Override
    public void startPlaySound() {
            // Passes mute status 0. stopPlaySound passes 1 through the same path.
            setCallMute(0);
    }

    private void setCallMute(int status) {
        if (mSyteNoCamera != null) {
            // The success reply's data is parsed as an integer and sent back as the object of 2024
            // with 0; for example, data "0" gives object 0. A failure sends 2024 with 1 and no
            // object.
            mSyteNoCamera.setMute(null, status, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    int status = Integer.parseInt(data);
                    mHandler.sendMessage(MessageBuilder.getMessage(2024, 0, Integer.valueOf(status)));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                    mHandler.sendMessage(MessageBuilder.getMessage(2024, 1));
                }
            });
        }
    }

    @Override
    public void stopPlaySound() {
        setCallMute(1);
    }

    @Override
    public boolean inOnline() {
        // Returns false while no device bean is loaded or after onDestroy has cleared it.
        if (mDeviceBean != null) {
            return mDeviceBean.getIsOnline();
        }
        return false;
    }

    @Override
    public int getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public boolean isShare() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsShare();
        }
        return false;
    }

    @Override
    public String getDeviceName() {
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }
        return null;
    }

    @Override
    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    @Override
    public String getDevId() {
        // Reads the bean, not the devId field, so it returns null after onDestroy. openDoorRequest
        // and getBindList pass this value to the unlock business.
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public void onSessionStatusChanged(Object option, int sessionId, int sessionStatus) {
        // Every status change is reported on 2033 with 1. Here the object is the text "connect
        // failure" rather than the error code that connect sends.
        mHandler.sendMessage(MessageBuilder.getMessage(2033, 1, "connect failure"));
    }
    @Override
    public void onDestroy() {
        // The superclass is torn down first, then the unlock business and the lock manager. The
        // bean is cleared last, so afterwards the getters return null or false.
        super.onDestroy();
        if (unlockBusiness != null) {
            unlockBusiness.onDestroy();
        }
        if (mMQTTLock != null) {
            mMQTTLock.unRegistorTuyaDeviceListener();
            mMQTTLock.onDestroy();
        }
        mDeviceBean = null;
    }

    /**
     * Status 1 maps to argument 0, and any other status maps to 1. The model's object is passed
     * through, so a status-1 unlock result becomes (4111, 0, obj).
     */
    private void handleEvent(CameraNotifyModel model, int what) {
        if (model.getStatus() == 1) {
            mHandler.sendMessage(MessageBuilder.getMessage(what, 0, model.getObj()));
        } else {
            mHandler.sendMessage(MessageBuilder.getMessage(what, 1, model.getObj()));
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // The superclass sees every event first. Only the four remote-unlock actions are
        // forwarded, mapped in order to 4110 through 4113.
        super.onEventMainThread(model);
        if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_REQUEST == model.getAction()) {
            handleEvent(model, 4110);
        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_RESULT == model.getAction()) {
            handleEvent(model, 4111);
        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_MONITOR == model.getAction()) {
            handleEvent(model, 4112);

        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH == model.getAction()) {
            handleEvent(model, 4113);
        }
    }

    public boolean hasBindLock() {
        // True only when a non-empty lock id has been stored by getBindList.
        return !TextUtils.isEmpty(bindLockId);
    }

    @Override
    public void openDoorRequest(String lockId) {
        if (unlockBusiness == null) {
            unlockBusiness = new DoorbellRemoteUnlockBusiness();
        }
        // A failure sends 4104 with 10000 and the response's error text. A success sends 4104 with
        // 10001 and the returned Boolean.
        unlockBusiness.remoteUnlockByDoorbell(getDevId(), lockId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                mHandler.sendMessage(MessageBuilder.getMessage(4104, 10000, businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                mHandler.sendMessage(MessageBuilder.getMessage(4104, 10001, aBoolean));
            }
        });
    }

    @Override
    public void getBindList() {
        if (unlockBusiness == null) {
            unlockBusiness = new DoorbellRemoteUnlockBusiness();
        }
        // A success with locks stores the first lock's id and attaches an MQTT manager to it. An
        // empty result is reported as a failure.
        unlockBusiness.getDoorLockBoundList(getDevId(), new Business.ResultListener<ArrayList<DoorLockBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                mHandler.sendMessage(MessageBuilder.getMessage(4103,
                    10000, businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                // Only the first non-null entry is used; any further locks in the list are
                // ignored.
                if (doorLockBeans != null && doorLockBeans.size() > 0 && doorLockBeans.get(0) != null) {
                    bindLockId = doorLockBeans.get(0).getId();
                    if (hasBindLock()) {
                        // The previous manager is released before it is replaced, so only one lock
                        // listener stays registered.
                        if (mMQTTLock != null) {
                            mMQTTLock.unRegistorTuyaDeviceListener();
                            mMQTTLock.onDestroy();
                        }
                        mMQTTLock = new MqttIPCCameraDeviceManager(bindLockId, DoorBellDirectCameraPanelModel.this);
                        mMQTTLock.registorTuyaDeviceListener();
                    }
                    // The object is the lock id, not the whole list, as DoorbellRemoteUnlockModel
                    // sends.
                    mHandler.sendMessage(MessageBuilder.getMessage(4103,
                        10001, bindLockId));
                } else {
                    // An empty or null list sends the same failure code as a network failure. Any
                    // earlier bindLockId and mMQTTLock are kept.
                    mHandler.sendMessage(MessageBuilder.getMessage(4103,
                        10000, businessResponse.getErrorMsg()));
                }

            }
        });
    }

    @Override
    public boolean isSupportRemoteUnlockRequest() {
        // False until getBindList has created the lock manager. The other three support checks
        // follow the same rule.
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockRequest();
    }

    @Override
    public void sendRemoteUnlockCloseRequest() {
        // Does nothing when no lock manager exists yet.
        if (mMQTTLock != null) {
            mMQTTLock.sendRemoteUnlockRequest();
        }
    }

    @Override
    public boolean isSupportRemoteUnlockMonitor() {
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockMonitor();
    }

    @Override
    public boolean isSupportRemoteUnlockBluetooth() {
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockBluetooth();
    }

    @Override
    public boolean isSupportRemoteUnlockResult() {
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockResult();
    }

    /**
     * Speaker echo data is received but not used.
     */
    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int length) {

    }

}
