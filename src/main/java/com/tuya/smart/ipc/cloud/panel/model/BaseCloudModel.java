/*
 * Base model for cloud playback screens. The constructor looks up the device by id, picks the
 * ITYCloudCamera implementation from the device's skills and UI name, and creates the
 * CameraCloudBusiness used for cloud requests. If the device is unknown, the camera screen is
 * finished and the camera and business fields stay null, so getDevId and getUUID return null. Of
 * the P2P camera callbacks, only YUV frame arrival produces a handler message; the others do
 * nothing.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.cloud.panel.business.CameraCloudBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

import unnamed.MessageBuilder;

public abstract class BaseCloudModel extends BaseModel implements OnP2PCameraListener {
    public DeviceBean mDeviceBean;

    public ITYCloudCamera mCloudCamera;

    public CameraCloudBusiness mCameraBusiness;
    public int sdkProvider;
    public boolean isFont;
    public static final String EAPIL_UINAME="singleHalfFisheyeCamera";
    public static final String EAPIL_CLOUD_PLAYER = "com.tuya.smart.ipc.fisheye.sdk.EapilCloudPlayer";


    public BaseCloudModel(Context context, String devId, SafeHandler mHandler) {
        super(context, mHandler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
        } else {
            sdkProvider = CameraConstant.getsdkProvider(mDeviceBean.getSkills());
            // Only provider value 2 with the EAPIL_UINAME UI name switches to 4 and loads the
            // class named in EAPIL_CLOUD_PLAYER through its public no-arg constructor. Any
            // exception there, including a missing class or one that is not an ITYCloudCamera,
            // falls back to TYCloudCamera while sdkProvider stays 4.
            if (sdkProvider == 2){
                if (!TextUtils.isEmpty(mDeviceBean.getUiName())&&EAPIL_UINAME.equals(mDeviceBean.getUiName())) {
                    sdkProvider = 4;
                    try {
                        Class<?> cloudPlayer = Class.forName(EAPIL_CLOUD_PLAYER);
                        Constructor<?> constructor = cloudPlayer.getConstructor();
                        ITYCloudCamera object = (ITYCloudCamera) constructor.newInstance();
                        mCloudCamera = object;
                    } catch (Exception e) {
                        mCloudCamera = new TYCloudCamera();
                    }
                } else {
                    mCloudCamera = new TYCloudCamera();
                }
            } else {
                mCloudCamera = new TYCloudCamera();
            }

            initBusiness();
        }
    }

    private void initBusiness() {
        mCameraBusiness = new CameraCloudBusiness();
    }

    /**
     * Treats the device's mesh id as its parent device id. Returns true only when that parent is
     * known and its product category is "nvr" or "dvr".
     */
    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        String parentId = deviceBean.getMeshId();
        if (parentId == null)
            return false;

        DeviceBean parentBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean
                .getMeshId());

        if (parentBean == null)
            return false;
        String category = parentBean.getProductBean().getCategory();
        return category.equals("nvr") || category.equals("dvr");
    }

    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    /**
     * For a child of an NVR or DVR, the parent's UUID is returned instead of the child's own.
     */
    public String getUUID() {
        if (mDeviceBean != null) {
            String uuid;
            if (isNvrSubDevice(mDeviceBean)) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean
                        .getMeshId());
                uuid = deviceBean.getUuid();
            } else {
                uuid = mDeviceBean.getUuid();
            }

            return uuid;
        }
        return null;
    }

    /**
     * Clears the device reference first, so getDevId and getUUID return null afterward, then
     * releases the business object if the constructor created one.
     */
    @Override
    public void onDestroy() {
        mDeviceBean = null;
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
        }
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width,
                                      int height, int size, int size2, long timestamp, long duration, long progress, Object camera) {
        // Each decoded frame posts a message carrying its timestamp, built by MessageBuilder, to
        // the handler given to the constructor. The YUV buffers themselves are not read here.
        mHandler.sendMessage(MessageBuilder.getMessage(2080, 0, timestamp));
    }

    @Override
    public void receiveFrameDataForMediaCodec(int frameType, byte[] frameData, int width, int height, byte[] extraData, boolean isKey, int sessionId) {
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }

    @Override
    public void onReceiveAudioBufferData(int sessionId, int sampleRate, int dataWidth, long msTime, long bufData, long bufLength) {

    }


    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {

    }
}
