// Stand-in for the vendor camera SDK (com.videogo, not served): the account's access token and the calls
// the app makes on a camera, answered by the stand-in cameras (standin.cloud.devices.YsCameras): device
// info, video quality, pan/tilt, the recordings of a day, the SD card and its formatting.
package com.videogo.openapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.cloud.Store;
import standin.cloud.devices.YsCameras;

/**
 * Where the real SDK asks its cloud over the network, this stub reads and changes camera state
 * kept in Store, holding the Store lock for each read or change. camera() refuses a call when the
 * access token maps to no user, or when the device is neither that user's own nor in a home they
 * belong to; online() also refuses a camera whose status is not 1. probeDeviceInfo and
 * startConfigWifi instead ask YsPairingCameras. The Wi-Fi answer is posted through Cloud.post, and
 * a later startConfigWifi or stopConfigWifi drops an answer still pending.
 */
public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private volatile String accessToken = "";

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String token) {
        accessToken = token == null ? "" : token;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        JSONObject ys = camera(deviceSerial);
        synchronized (Store.get()) {
            EZDeviceInfo info = new EZDeviceInfo();
            info.setDeviceSerial(deviceSerial);
            info.setStatus(ys.getIntValue("status"));
            info.setDefence(ys.getIntValue("defence"));
            EZCameraInfo camera = new EZCameraInfo();
            camera.setDeviceSerial(deviceSerial);
            camera.setCameraNo(1);
            camera.setVideoLevel(ys.getIntValue("videoLevel"));
            for (Object level : ys.getJSONArray("levels")) {
                camera.getVideoQualityInfos().add(new EZVideoQualityInfo(((Number) level).intValue()));
            }
            info.getCameraInfoList().add(camera);
            return info;
        }
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        JSONObject ys = online(deviceSerial);
        synchronized (Store.get()) {
            if (!ys.getJSONArray("levels").contains(videoLevel)) {
                throw new BaseException("video level not supported", 400034);
            }
            ys.put("videoLevel", videoLevel);
            return true;
        }
    }

    /** START moves the camera one step in the command's direction; a camera in privacy mode refuses. */
    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        JSONObject ys = online(deviceSerial);
        synchronized (Store.get()) {
            if (ys.getBooleanValue("privacy")) {
                throw new BaseException("privacy mode", 380511);
            }
            if (action == EZConstants.EZPTZAction.EZPTZActionSTART) {
                // STOP leaves pan and tilt unchanged, and START shifts them once by speed, whereas
                // a real camera keeps turning from START until STOP.
                switch (command) {
                    case EZPTZCommandUp: ys.put("tilt", ys.getIntValue("tilt") + speed); break;
                    case EZPTZCommandDown: ys.put("tilt", ys.getIntValue("tilt") - speed); break;
                    case EZPTZCommandLeft: ys.put("pan", ys.getIntValue("pan") - speed); break;
                    default: ys.put("pan", ys.getIntValue("pan") + speed); break;
                }
            }
            return true;
        }
    }

    /** The recordings on the camera's SD card that overlap [start, stop]. */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                               Calendar start, Calendar stop) throws BaseException {
        JSONObject ys = online(deviceSerial);
        List<EZDeviceRecordFile> files = new ArrayList<>();
        synchronized (Store.get()) {
            JSONArray records = ys.getJSONArray("records");
            for (int i = 0; i < records.size(); i++) {
                JSONObject r = records.getJSONObject(i);
                if (r.getLongValue("stop") < start.getTimeInMillis() || r.getLongValue("start") > stop.getTimeInMillis()) {
                    continue;
                }
                EZDeviceRecordFile file = new EZDeviceRecordFile();
                Calendar s = Calendar.getInstance();
                s.setTimeInMillis(r.getLongValue("start"));
                Calendar e = Calendar.getInstance();
                e.setTimeInMillis(r.getLongValue("stop"));
                file.setStartTime(s);
                file.setStopTime(e);
                files.add(file);
            }
        }
        return files;
    }

    /** The SD card's state: 0 normal, 1 damaged, 2 not formatted, 3/4 formatting, 5 format failed, -1 none. */
    public int getStorageStatus(String deviceSerial) throws BaseException {
        JSONObject ys = online(deviceSerial);
        synchronized (Store.get()) {
            return ys.getIntValue("sdStatus");
        }
    }

    /** Formats the card (a camera without a card refuses); the card is then empty and normal. */
    public boolean formatStorage(String deviceSerial, int partitionIndex) throws BaseException {
        JSONObject ys = online(deviceSerial);
        synchronized (Store.get()) {
            if (ys.getIntValue("sdStatus") < 0) {
                throw new BaseException("no storage card", 380356);
            }
            ys.put("sdStatus", 0);
            ys.put("records", new JSONArray());
            return true;
        }
    }

    static JSONObject camera(String deviceSerial) throws BaseException {
        synchronized (Store.get()) {
            String uid = standin.cloud.apis.YsCameraApis.tokenUser(INSTANCE.accessToken);
            if (uid == null) {
                throw new BaseException("access token missing or expired", 400002);
            }
            JSONObject ys = YsCameras.state(deviceSerial);
            JSONObject dev = ys == null ? null : Store.get().devices.get(deviceSerial);
            JSONObject home = dev == null ? null : Store.get().homes.get(dev.getLongValue("homeId"));
            if (ys == null || !uid.equals(dev.getString("uid")) && (home == null || !Store.isMember(home, uid))) {
                throw new BaseException("device does not exist", 400901);
            }
            return ys;
        }
    }

    static JSONObject online(String deviceSerial) throws BaseException {
        JSONObject ys = camera(deviceSerial);
        if (ys.getIntValue("status") != 1) {
            throw new BaseException("device offline", 400903);
        }
        return ys;
    }
    /** A camera probed by serial before it is added (joins part): status 1 when it is online. */
    public EZProbeDeviceInfo probeDeviceInfo(String deviceSerial, String deviceType) throws BaseException {
        com.alibaba.fastjson.JSONObject camera = standin.devices.YsPairingCameras.camera(deviceSerial);
        if (camera == null) {
            throw new BaseException("device not found", 120002);
        }
        return new EZProbeDeviceInfo(camera.getBooleanValue("online") ? 1 : 0, deviceType);
    }

    /** The answer of a Wi-Fi handed to a camera: 0 joined, otherwise the SDK's error code and message. */
    public interface ConfigWifiCallback {
        void onResult(int code, String message);
    }

    /** Hands the camera of this serial the Wi-Fi (on the main looper, like the SDK's callbacks). */
    public void startConfigWifi(android.content.Context context, String deviceSerial, String ssid, String password,
                                ConfigWifiCallback callback) {
        configWifiCallback = callback;
        int code = standin.devices.YsPairingCameras.joinWifi(deviceSerial, ssid, password);
        standin.cloud.Cloud.post(() -> {
            if (configWifiCallback == callback) {
                callback.onResult(code, code == 0 ? null : code == 105 ? "wifi password error" : "device not found");
            }
        });
    }

    public void stopConfigWifi() {
        configWifiCallback = null;
    }

    private volatile ConfigWifiCallback configWifiCallback;
}
