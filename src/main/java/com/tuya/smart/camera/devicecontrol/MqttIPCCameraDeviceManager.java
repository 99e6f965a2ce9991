/*
 * Adapts one camera, named by its device id, to a settings interface by reading and writing its
 * data points through the home SDK. Every read looks up the SDK's cached device bean again, so a
 * support check only asks whether an id is present, and a getter returns the raw cached value or
 * null. Every write wraps one id and value into a JSON object and publishes it, and only a refused
 * publish produces a notification. The listener registered in the constructor turns each reported
 * data point into a CameraNotifyModel, picks its action from the shared ACTIONS table, and hands
 * it to the owner when the owner implements CameraNotifyEvent. Static blocks spread through the
 * class add more ids to that table before any instance exists.
 */
package com.tuya.smart.camera.devicecontrol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * A camera's settings over its data points: reads come from the device bean's data points, commands
 * are published to the device, and each change the device reports (or a command that fails) is
 * handed to the owner, if it listens, as a CameraNotifyModel carrying the owner's identity hash.
 */
public class MqttIPCCameraDeviceManager implements ITuyaMqttCameraDeviceManager {

    /** Data-point ids of the camera functions. */
    public static final String DP_FLIP = "103";
    public static final String DP_NIGHT_VISION = "108";
    public static final String DP_SLEEP = "105";
    public static final String DP_MOTION_SWITCH = "134";
    public static final String DP_MOTION_SENSITIVITY = "106";
    public static final String DP_MOTION_ALL_TIME = "135";
    public static final String DP_MOTION_TRACKING = "161";
    public static final String DP_MOTION_AREA = "168";
    public static final String DP_HUMAN_FILTER = "170";
    public static final String DP_PET_FILTER = "171";
    public static final String DP_OBJECT_OUTLINE = "198";
    public static final String DP_SOUND_SWITCH = "139";
    public static final String DP_SOUND_SENSITIVITY = "140";
    public static final String DP_CRY_SOUND = "167";
    public static final String DP_SD_STORAGE = "109";
    public static final String DP_SD_STATUS = "110";
    public static final String DP_SD_FORMAT = "111";
    public static final String DP_SD_FORMAT_STATE = "117";
    public static final String DP_STATION_STORAGE = "230";
    public static final String DP_PIR = "152";
    public static final String DP_IPC_PIR = "231";
    public static final String DP_SIREN = "159";
    public static final String DP_SIREN_VOLUME = "195";
    public static final String DP_SIREN_DURATION = "194";
    public static final String DP_ELECTRIC = "145";
    public static final String DP_LOW_POWER_TIP = "147";
    public static final String DP_CHIME = "155";
    public static final String DP_RING_STATUS = "156";
    public static final String DP_VIDEO_LAYOUT = "190";
    public static final String DP_PRESET_POINT = "199";
    public static final String DP_ONVIF = "213";
    public static final String DP_REMOTE_UNLOCK = "148";
    public static final String DP_FACE = "185";
    public static final String DP_CLOUD_STORAGE = "174";
    public static final String DP_AI_SERVICE = "175";
    public static final String DP_STATION_LIGHT = "101";
    public static final String DP_WORK_MODE = "226";
    public static final String DP_VOLUME = "160";
    public static final String DP_WIFI_SIGNAL = "102";
    public static final String DP_NIGHT_MODE = "124";
    public static final String DP_DISPLAY_ADJUST = "189";
    public static final String DP_AP_MODE = "228";
    public static final String DP_RESTART = "162";
    public static final String DP_STATION_RESTART = "229";
    public static final String DP_ANTI_FLICKER = "188";
    public static final String DP_RECORD_MODE = "151";
    public static final String DP_DOORBELL_PICTURE = "154";
    public static final String DP_DOORBELL_FEEDBACK = "157";
    public static final String DP_AP_SWITCH = "227";
    public static final String DP_MOTION_TIME_PIECE = "114";
    public static final String DP_ONVIF_IP = "214";
    public static final String DP_ONVIF_PWD = "215";
    public static final String DP_BELL_RING_SOUND = "158";
    public static final String DP_SIREN_SOUND = "196";
    public static final String DP_PTZ = "119";
    public static final String DP_PTZ_STOP = "116";
    public static final String DP_ZOOM = "163";
    public static final String DP_ZOOM_STOP = "164";
    public static final String DP_PRESET_SET = "178";
    public static final String DP_PRESET_ACTION = "179";
    public static final String DP_PRESET_POINTS = "180";
    public static final String DP_PRESET_RESULT = "181";
    public static final String DP_AP_TIME_SYNC = "232";

    /**
     * Maps a data-point id to the action stamped on notifications, both for device reports and for
     * publish failures; an id with no entry is labelled OTHER. Only this class's static blocks
     * fill it, and they run in textual order when the class is initialised.
     */
    private static final Map<String, CameraNotifyModel.ACTION> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put(DP_FLIP, CameraNotifyModel.ACTION.FRAME_FLIP);
        ACTIONS.put(DP_NIGHT_VISION, CameraNotifyModel.ACTION.NIGHT_VISION_MODE);
        ACTIONS.put(DP_SLEEP, CameraNotifyModel.ACTION.SLEEP);
        ACTIONS.put(DP_MOTION_SWITCH, CameraNotifyModel.ACTION.MOTION_MONITOR);
        ACTIONS.put(DP_MOTION_SENSITIVITY, CameraNotifyModel.ACTION.MOTION_SENSITIVITY);
        ACTIONS.put(DP_MOTION_ALL_TIME, CameraNotifyModel.ACTION.ALL_TIME);
        ACTIONS.put(DP_MOTION_TRACKING, CameraNotifyModel.ACTION.MOTION_TRACKING);
        ACTIONS.put(DP_SD_STATUS, CameraNotifyModel.ACTION.SD_STATUS);
        ACTIONS.put(DP_SD_STORAGE, CameraNotifyModel.ACTION.SD_STORAGE);
        ACTIONS.put(DP_SD_FORMAT, CameraNotifyModel.ACTION.SD_FORMAT);
        ACTIONS.put(DP_SD_FORMAT_STATE, CameraNotifyModel.ACTION.SD_FORMAT_STATUS);
        ACTIONS.put(DP_PIR, CameraNotifyModel.ACTION.PIR);
        ACTIONS.put(DP_LOW_POWER_TIP, CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP);
        ACTIONS.put(DP_STATION_LIGHT, CameraNotifyModel.ACTION.STATION_INDICATOR);
        ACTIONS.put(DP_NIGHT_MODE, CameraNotifyModel.ACTION.NIGHT_MODE);
        ACTIONS.put(DP_RESTART, CameraNotifyModel.ACTION.RESTART);
        ACTIONS.put(DP_ANTI_FLICKER, CameraNotifyModel.ACTION.ANTI_FLICKER);
        ACTIONS.put(DP_RECORD_MODE, CameraNotifyModel.ACTION.RECORD_MODEL);
        ACTIONS.put(DP_SIREN, CameraNotifyModel.ACTION.SIREN);
        ACTIONS.put(DP_VOLUME, CameraNotifyModel.ACTION.VOLUME);
        ACTIONS.put(DP_DOORBELL_PICTURE, CameraNotifyModel.ACTION.DOOR_BELL_PICTURE);
        ACTIONS.put(DP_AP_MODE, CameraNotifyModel.ACTION.IPC_AP_MODE);
        ACTIONS.put(DP_AP_SWITCH, CameraNotifyModel.ACTION.IPC_AP_SWITCH);
        ACTIONS.put(DP_PTZ, CameraNotifyModel.ACTION.PTZ);
        ACTIONS.put(DP_WORK_MODE, CameraNotifyModel.ACTION.CAMERA_WORK_MODE);
        ACTIONS.put(DP_SOUND_SWITCH, CameraNotifyModel.ACTION.SOUND_CHECK);
        ACTIONS.put(DP_IPC_PIR, CameraNotifyModel.ACTION.IPC_PIR);
        ACTIONS.put(DP_ONVIF, CameraNotifyModel.ACTION.ON_VIF);
        ACTIONS.put(DP_VIDEO_LAYOUT, CameraNotifyModel.ACTION.VIDEO_LAYOUT);
        ACTIONS.put(DP_CHIME, CameraNotifyModel.ACTION.CHIME);
        ACTIONS.put(DP_DISPLAY_ADJUST, CameraNotifyModel.ACTION.DISPLAY_ADJUST);
        ACTIONS.put(DP_MOTION_TIME_PIECE, CameraNotifyModel.ACTION.MOTION_TIME_PIECE);
        ACTIONS.put(DP_BELL_RING_SOUND, CameraNotifyModel.ACTION.DOOR_BELL_RING_SOUNDS_SELECT);
        ACTIONS.put(DP_SIREN_SOUND, CameraNotifyModel.ACTION.SIREN_SOUND);
        // The result id 181, not the request id 178, carries PRESET_SET, so the camera's answer to
        // setPresetSet arrives as PRESET_SET while a refused publish of 178 itself comes back as
        // OTHER.
        ACTIONS.put(DP_PRESET_RESULT, CameraNotifyModel.ACTION.PRESET_SET);
    }

    /**
     * mDevId labels every notification and is the key for bean lookups; mOwner is used only by
     * identity hash and, if it implements CameraNotifyEvent, as the receiver of notifications.
     */
    public final String mDevId;
    public final Object mOwner;
    /**
     * One SDK device handle per manager, made in the constructor and released in onDestroy; it is
     * public and not final, so replacing it from outside makes publish and the unregister calls
     * act on the new handle while the listener stays on the old one.
     */
    public ITuyaDevice mTuyaDevice;

    /**
     * Order matters: the handle must exist before the listener is registered on it, and the
     * preference flag is taken from whatever bean is cached now, so a device whose bean is not
     * loaded yet stores false because dps() returns an empty map.
     */
    public MqttIPCCameraDeviceManager(String devId, Object owner) {
        mDevId = devId;
        mOwner = owner;
        mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        // The settings list shows the access-point row of a camera that has the mode (data point 228).
        new SharedPreferencesUtil(MicroContext.getApplication(), devId).putBooleanValue("mode_ap_support", dps().containsKey(DP_AP_MODE));
        // The listener captures this manager, so mDevId and mOwner in each notification come from
        // here, not from the devId argument the SDK passes to the callback.
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // dpStr is a JSON object of id to value; for example {"105":true,"134":false}
                // gives two notifications, SLEEP with true and MOTION_MONITOR with false, in the
                // key order of the parsed object.
                JSONObject dps = JSON.parseObject(dpStr);
                for (String id : dps.keySet()) {
                    CameraNotifyModel.ACTION action = ACTIONS.get(id);
                    // Ids missing from ACTIONS are still forwarded as OTHER with their raw value,
                    // so the owner sees every reported id; the status here is always SUCCESS and
                    // the value is passed as fastjson parsed it, not converted.
                    notifyOwner(new CameraNotifyModel(mDevId, action == null ? CameraNotifyModel.ACTION.OTHER : action,
                            CameraNotifyModel.SUCCESS, dps.get(id), System.identityHashCode(mOwner)));
                }
            }

            @Override
            public void onRemoved(String devId) {
                // Removal carries no value; the owner learns which device it was only from mDevId.
                notifyOwner(new CameraNotifyModel(mDevId, CameraNotifyModel.ACTION.DEVICE_REMOVE,
                        CameraNotifyModel.SUCCESS, null, System.identityHashCode(mOwner)));
            }

            // Online and network changes are dropped; nothing reaches the owner for them.
            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // Any device-info update is reported as RENAME, since this callback gets only the
                // device id and no detail of what changed.
                notifyOwner(new CameraNotifyModel(mDevId, CameraNotifyModel.ACTION.RENAME,
                        CameraNotifyModel.SUCCESS, null, System.identityHashCode(mOwner)));
            }
        });
    }

    /**
     * The only path to the owner: an owner that does not implement CameraNotifyEvent gets nothing,
     * and the call runs on whatever thread invoked the caller, with no switch here.
     */
    private void notifyOwner(CameraNotifyModel model) {
        if (mOwner instanceof CameraNotifyEvent) {
            ((CameraNotifyEvent) mOwner).onEventMainThread(model);
        }
    }

    /**
     * Looks the bean up on every call instead of keeping it, so each read sees the SDK's current
     * data; a missing bean or missing dps yields a fresh empty map, which makes has() false and
     * value() null rather than throwing.
     */
    private Map<String, Object> dps() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (bean == null || bean.getDps() == null) {
            return new HashMap<>();
        }
        return bean.getDps();
    }

    private boolean has(String dpId) {
        return dps().containsKey(dpId);
    }

    private Object value(String dpId) {
        return dps().get(dpId);
    }

    /**
     * Only a Boolean true counts as on: a missing id, null, or a string "true" all give false.
     */
    private boolean isOn(String dpId) {
        return Boolean.TRUE.equals(value(dpId));
    }

    /** Sends one data point; a refused command comes back to the owner as a failure of its action. */
    private void publish(final String dpId, Object value) {
        // A new single-entry map per call, so each command carries exactly one id; changing two
        // settings means two publishes, each with its own callback.
        Map<String, Object> map = new HashMap<>();
        map.put(dpId, value);
        // fastjson writes the value by its type: publish("105", true) sends {"105":true},
        // publish("160", 50) sends {"160":50}, and a string argument, even one holding JSON text,
        // is sent quoted and escaped as a string value.
        mTuyaDevice.publishDps(JSON.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The failure is labelled from the same ACTIONS table as reports, falling back to
                // OTHER, and carries a null value plus the SDK's code and message.
                CameraNotifyModel.ACTION action = ACTIONS.get(dpId);
                CameraNotifyModel model = new CameraNotifyModel(mDevId, action == null ? CameraNotifyModel.ACTION.OTHER : action,
                        CameraNotifyModel.FAIL, null, System.identityHashCode(mOwner));
                model.errorCode = code;
                model.errorMsg = error;
                notifyOwner(model);
            }

            // Success notifies nobody: the owner sees the new value only if the device reports it
            // afterwards through onDpUpdate.
            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public ITuyaDevice getTuyaDevice() {
        return mTuyaDevice;
    }

    @Override
    public void onDestroy() {
        // Unregisters before destroying the handle; the field still holds the destroyed handle
        // afterwards, so the manager is not meant to be used after this.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }

    @Override
    public boolean isSupportMirrorFlip() {
        // Support means only that the id is a key in the cached data points; the value is not
        // looked at, so a present id with a null value still counts.
        return has(DP_FLIP);
    }

    @Override
    public Object getMirrorFlipMode() {
        return value(DP_FLIP);
    }

    @Override
    public void setMirrorFlipMode(CameraFlipMode mode) {
        // Like the other enum setters, this publishes getDpValue() and returns at once; a refusal
        // reaches the owner as FRAME_FLIP with FAIL, and a null mode throws before anything is
        // sent.
        publish(DP_FLIP, mode.getDpValue());
    }

    @Override
    public boolean isSupportNightVisionMode() {
        return has(DP_NIGHT_VISION);
    }

    @Override
    public Object getNightVisionMode() {
        return value(DP_NIGHT_VISION);
    }

    @Override
    public void setNightVisionMode(NightVisionMode mode) {
        publish(DP_NIGHT_VISION, mode.getDpValue());
    }

    @Override
    public boolean isSupportSleep() {
        return has(DP_SLEEP);
    }

    @Override
    public boolean isSleepOpen() {
        // Reads the cached value, not the device, so right after enableSleep it may still show the
        // previous state until the SDK holds the new one.
        return isOn(DP_SLEEP);
    }

    @Override
    public void enableSleep(boolean open) {
        publish(DP_SLEEP, open);
    }

    @Override
    public boolean isSupportMotionMonitor() {
        return has(DP_MOTION_SWITCH);
    }

    @Override
    public boolean isMotionMonitorOpen() {
        return isOn(DP_MOTION_SWITCH);
    }

    @Override
    public void enableMovementCheck(boolean open) {
        publish(DP_MOTION_SWITCH, open);
    }

    @Override
    public boolean isSupportMotionMonitorSensitivity() {
        return has(DP_MOTION_SENSITIVITY);
    }

    @Override
    public Object getMotionMonitorSensitivityValue() {
        return value(DP_MOTION_SENSITIVITY);
    }

    @Override
    public void setMotionMonitorSensitivity(MotionMonitorSensitivityMode mode) {
        publish(DP_MOTION_SENSITIVITY, mode.getDpValue());
    }

    @Override
    public boolean isSupportMotionMonitorAllTimeOpen() {
        return has(DP_MOTION_ALL_TIME);
    }

    /**
     * Reports for this switch arrive as ALL_TIME; its state is read back through
     * isMotionMonitorAllTimeOpen further down.
     */
    @Override
    public void setMotionMonitorAllTime(boolean allTime) {
        publish(DP_MOTION_ALL_TIME, allTime);
    }

    @Override
    public boolean isSupportMotionTracking() {
        return has(DP_MOTION_TRACKING);
    }

    @Override
    public void enableMotionTracking(boolean open) {
        publish(DP_MOTION_TRACKING, open);
    }

    @Override
    public boolean isSupportMotionDesignateScreenSwitch() {
        return has(DP_MOTION_AREA);
    }

    @Override
    public boolean isSupportMotionMonitorSeparation() {
        // Answers false for every device without looking at data points, as isSupportMotionLinked
        // does too.
        return false;
    }

    @Override
    public boolean isSupportMotionLinked() {
        return false;
    }

    @Override
    public boolean isSupportHumanFilter() {
        return has(DP_HUMAN_FILTER);
    }

    @Override
    public boolean isHumanFilterOpen() {
        return isOn(DP_HUMAN_FILTER);
    }

    @Override
    public void enableHumanFilterSwitch(boolean open) {
        publish(DP_HUMAN_FILTER, open);
    }

    @Override
    public boolean isSupportPetFilter() {
        return has(DP_PET_FILTER);
    }

    @Override
    public boolean isSupportObjectOutline() {
        return has(DP_OBJECT_OUTLINE);
    }

    @Override
    public boolean isSupportSoundCheck() {
        return has(DP_SOUND_SWITCH);
    }

    @Override
    public boolean isSoundCheckOpen() {
        return isOn(DP_SOUND_SWITCH);
    }

    @Override
    public boolean isSupportSoundSensitivity() {
        return has(DP_SOUND_SENSITIVITY);
    }

    @Override
    public boolean isSupportCRYSoundSwitch() {
        return has(DP_CRY_SOUND);
    }

    @Override
    public boolean isSupportSDcardStatus() {
        return has(DP_SD_STATUS);
    }

    @Override
    public Object getSDCardStatusValue() {
        return value(DP_SD_STATUS);
    }

    @Override
    public boolean isSupportStorage() {
        return has(DP_SD_STORAGE);
    }

    @Override
    public Object getSDCardStorageValue() {
        return value(DP_SD_STORAGE);
    }

    @Override
    public void formatSDCard() {
        // Sends true once to start formatting; progress is not returned here but read through
        // getSDCardFormatStatus or reported as SD_FORMAT_STATUS.
        publish(DP_SD_FORMAT, true);
    }

    @Override
    public Object getSDCardFormatStatus() {
        return value(DP_SD_FORMAT_STATE);
    }

    @Override
    public boolean isSupportStationStorageType() {
        return has(DP_STATION_STORAGE);
    }

    @Override
    public Object getStationStorageType() {
        return value(DP_STATION_STORAGE);
    }

    @Override
    public boolean isSupportPIR() {
        return has(DP_PIR);
    }

    @Override
    public boolean isSupportIpcPIR() {
        return has(DP_IPC_PIR);
    }

    @Override
    public Object getPIR() {
        return value(DP_PIR);
    }

    @Override
    public void setPIR(PIRMode mode) {
        publish(DP_PIR, mode.getDpValue());
    }

    @Override
    public boolean isSupportTriggerSiren() {
        return has(DP_SIREN);
    }

    @Override
    public boolean isTriggerSireOpen() {
        return isOn(DP_SIREN);
    }

    @Override
    public void enableTriggerSire(boolean open) {
        publish(DP_SIREN, open);
    }

    @Override
    public boolean isSupportSirenVolumeProgress() {
        return has(DP_SIREN_VOLUME);
    }

    @Override
    public boolean isSupportSirenDurationProgress() {
        return has(DP_SIREN_DURATION);
    }

    @Override
    public boolean isSupportElectric() {
        return has(DP_ELECTRIC);
    }

    @Override
    public boolean isSupportElectricMode() {
        // Checks the same id as isSupportElectric, so the two always agree.
        return has(DP_ELECTRIC);
    }

    @Override
    public Object getElectricValue() {
        return value(DP_ELECTRIC);
    }

    @Override
    public Object getElectricLowPowerTipValue() {
        return value(DP_LOW_POWER_TIP);
    }

    @Override
    public boolean isSupportChime() {
        return has(DP_CHIME);
    }

    @Override
    public boolean isSupportDoorBellRingStatus() {
        return has(DP_RING_STATUS);
    }

    @Override
    public boolean isSupportVideoLayout() {
        return has(DP_VIDEO_LAYOUT);
    }

    @Override
    public boolean isSupportPresetPointSwitch() {
        return has(DP_PRESET_POINT);
    }

    @Override
    public boolean isSupportOnvif() {
        return has(DP_ONVIF);
    }

    @Override
    public boolean isSupportRemoteUnlock() {
        return has(DP_REMOTE_UNLOCK);
    }

    @Override
    public boolean isSupportFaceRecognition() {
        return has(DP_FACE);
    }

    @Override
    public boolean isSupportCloudStorage() {
        return has(DP_CLOUD_STORAGE);
    }

    @Override
    public boolean isSupportAIValueAddedService() {
        return has(DP_AI_SERVICE);
    }

    @Override
    public boolean isSupportStationIndicatorLight() {
        return has(DP_STATION_LIGHT);
    }

    @Override
    public boolean isStationIndicatorOpen() {
        return isOn(DP_STATION_LIGHT);
    }

    @Override
    public void enableStationIndication(boolean open) {
        publish(DP_STATION_LIGHT, open);
    }

    @Override
    public boolean isSupportWorkMode() {
        return has(DP_WORK_MODE);
    }

    @Override
    public boolean isSupportVoiceVolume() {
        return has(DP_VOLUME);
    }

    @Override
    public boolean isSupportWifiSignal() {
        return has(DP_WIFI_SIGNAL);
    }

    @Override
    public boolean isSupportNightMode() {
        return has(DP_NIGHT_MODE);
    }

    @Override
    public boolean isSupportDisplayAdjust() {
        return has(DP_DISPLAY_ADJUST);
    }

    @Override
    public boolean isSupportBasicSetting() {
        // True when either the flip or the night-mode id is present, so a camera with only one of
        // them still counts.
        return has(DP_FLIP) || has(DP_NIGHT_MODE);
    }

    @Override
    public Object getCurrentApModel() {
        // The raw cached value of id 228; getAPModel wraps the same value into a notification.
        return value(DP_AP_MODE);
    }

    @Override
    public void enableRestartDevice(boolean restart) {
        publish(DP_RESTART, restart);
    }

    @Override
    public void enableRestartStationDevice(boolean restart) {
        // Station restart, id 229, has no ACTIONS entry, so a refusal arrives as OTHER, unlike
        // enableRestartDevice whose failures arrive as RESTART.
        publish(DP_STATION_RESTART, restart);
    }

    @Override
    public boolean isSupportAntiFlicker() {
        return has(DP_ANTI_FLICKER);
    }

    @Override
    public Object getAntiFlicker() {
        return value(DP_ANTI_FLICKER);
    }

    @Override
    public void setAntiFlicker(AntiFlickerMode mode) {
        publish(DP_ANTI_FLICKER, mode.getDpValue());
    }

    @Override
    public boolean isSupportRecordMode() {
        return has(DP_RECORD_MODE);
    }

    @Override
    public Object getRecordMode() {
        return value(DP_RECORD_MODE);
    }

    @Override
    public void setRecordMode(String mode) {
        // The mode string is published as given, unchecked, and goes out as a JSON string.
        publish(DP_RECORD_MODE, mode);
    }

    @Override
    public Object getVoiceVolume() {
        return value(DP_VOLUME);
    }

    @Override
    public void setVoiceVolume(int volume) {
        // The volume goes out as a JSON number with no range check here.
        publish(DP_VOLUME, volume);
    }

    @Override
    public Object getNightMode() {
        return value(DP_NIGHT_MODE);
    }

    @Override
    public void setNightMode(NightStatusMode mode) {
        // setIRNightMode publishes to this same id with the same values, so the two are
        // interchangeable.
        publish(DP_NIGHT_MODE, mode.getDpValue());
    }

    /** The picture of the last doorbell ring (its address), null before the first ring. */
    @Override
    public Object getDoorBellPicture() {
        return value(DP_DOORBELL_PICTURE);
    }

    @Override
    public boolean isSupportDoorBellFeedback() {
        return has(DP_DOORBELL_FEEDBACK);
    }

    @Override
    public void setDoorBellFeedback(DoorBellFeedbackMode mode) {
        // Feedback id 157 has no ACTIONS entry, so its reports and refusals arrive as OTHER.
        publish(DP_DOORBELL_FEEDBACK, mode.getDpValue());
    }

    /** The device listener is registered when the manager is made; this keeps it. */
    @Override
    public void registorTuyaDeviceListener() {
    }

    @Override
    public void unRegistorTuyaDeviceListener() {
        if (mTuyaDevice != null) {
            // Removes the one listener the constructor registered; since
            // registorTuyaDeviceListener adds nothing, the owner gets no further device reports
            // from this manager, though publish failures still reach it.
            mTuyaDevice.unRegisterDevListener();
        }
    }

    /** Asks the camera for its access-point mode: the owner gets IPC_AP_MODE with what the camera last reported (null: none). */
    public void getAPModel() {
        // Sends nothing to the camera and answers at once from the cache: SUCCESS with the value
        // when id 228 is cached, FAIL with a null value when the id is absent or the bean is
        // missing.
        Object mode = value(DP_AP_MODE);
        notifyOwner(new CameraNotifyModel(mDevId, CameraNotifyModel.ACTION.IPC_AP_MODE,
                mode == null ? CameraNotifyModel.FAIL : CameraNotifyModel.SUCCESS, mode, System.identityHashCode(mOwner)));
    }

    /** Switches the access-point mode ({"ap_enable", "ap_ssid", "ap_pwd"}); the camera answers IPC_AP_SWITCH. */
    public void enableAPSwitch(String json) {
        // The JSON text becomes a string value of id 227, quoted and escaped, not a nested object.
        publish(DP_AP_SWITCH, json);
    }

    public boolean isSupportAPsyncTime() {
        // Only a support check; this class publishes nothing to id 232 on its own.
        return has(DP_AP_TIME_SYNC);
    }

    /** Saves where the camera looks now as a preset point of that name; the camera answers PRESET_SET (the point's id, "101" refused). */
    public void setPresetSet(String name) {
        // The name goes out as a JSON string; the new point's id comes back later in a PRESET_SET
        // report, not from this call.
        publish(DP_PRESET_SET, name);
    }

    public boolean isSupportPresetAction() {
        return has(DP_PRESET_ACTION);
    }

    /** Turns the camera to a preset point (its id). */
    public void setPresetAction(String pointId) {
        // A refused move comes back as OTHER, since 179 has no ACTIONS entry.
        publish(DP_PRESET_ACTION, pointId);
    }

    /** The preset points the camera keeps: a JSON array of {"id", "name"}, null if none was reported. */
    public Object getPresetPoints() {
        // Returned raw and unparsed, as whatever type the SDK stored for id 180.
        return value(DP_PRESET_POINTS);
    }

    public boolean isSupportCameraFocus() {
        return has(DP_ZOOM);
    }

    public void setCameraFocus(CameraFocus focus) {
        // Zoom and its stop use separate ids, 163 and 164; neither is in ACTIONS, so their
        // refusals arrive as OTHER.
        publish(DP_ZOOM, focus.getDpValue());
    }

    public boolean isSupportStopFocus() {
        return has(DP_ZOOM_STOP);
    }

    public void stopCameraFocus() {
        publish(DP_ZOOM_STOP, true);
    }

    public boolean isSupportPTZ() {
        return has(DP_PTZ);
    }

    public void startPtz(PTZDirection direction) {
        // Movement uses 119 and stopping uses 116; only 119 is in ACTIONS, so a refused move
        // arrives as PTZ while a refused stop arrives as OTHER.
        publish(DP_PTZ, direction.getDpValue());
    }

    public void stopPtz() {
        publish(DP_PTZ_STOP, true);
    }

    /** The directions the pan-tilt head turns: all four for a camera that has one, null otherwise. */
    public java.util.List<String> getPtzDirection() {
        // Answers from support alone: the list is fixed in the order up, right, down, left and not
        // read from the device, and Arrays.asList makes it fixed-size, so callers cannot add or
        // remove entries.
        if (!has(DP_PTZ)) {
            return null;
        }
        return java.util.Arrays.asList(PTZDirection.UP.getDpValue(), PTZDirection.RIGHT.getDpValue(),
                PTZDirection.DOWN.getDpValue(), PTZDirection.LEFT.getDpValue());
    }

    public Object getCameraWorkMode() {
        return value(DP_WORK_MODE);
    }

    public void setCameraWorkMode(CameraWorkMode mode) {
        publish(DP_WORK_MODE, mode.getDpValue());
    }

    public void enableSoundCheck(boolean open) {
        publish(DP_SOUND_SWITCH, open);
    }

    public Object getIpcPIRSensitivity() {
        return value(DP_IPC_PIR);
    }

    public void setIpcPIRSensitivity(int sensitivity) {
        // Published to the same id 231 that isSupportIpcPIR checks, with no range check; reports
        // for it arrive as IPC_PIR.
        publish(DP_IPC_PIR, sensitivity);
    }

    public boolean isSupportDoorBellRingSounds() {
        return has(DP_BELL_RING_SOUND);
    }

    public Object getDoorBellRingSounds() {
        return value(DP_BELL_RING_SOUND);
    }

    public void setDoorBellRingSounds(DoorBellRingSoundsMode mode) {
        publish(DP_BELL_RING_SOUND, mode.getDpValue());
    }

    public boolean isSupportSirenSound() {
        return has(DP_SIREN_SOUND);
    }

    public Object getSirenSoundValue() {
        return value(DP_SIREN_SOUND);
    }

    public void setSirenSoundValue(String sound) {
        publish(DP_SIREN_SOUND, sound);
    }

    public boolean isOnvifOpen() {
        return isOn(DP_ONVIF);
    }

    public void enableOnvif(boolean open) {
        publish(DP_ONVIF, open);
    }

    /** The address the camera answers ONVIF clients on, as it reports it. */
    public Object getOnvifIP() {
        return value(DP_ONVIF_IP);
    }

    public void setOnvifPassword(String password) {
        // The password goes into the command as a JSON string; id 215 has no ACTIONS entry, so a
        // refusal arrives as OTHER.
        publish(DP_ONVIF_PWD, password);
    }

    public Object getVideoLayoutMode() {
        return value(DP_VIDEO_LAYOUT);
    }

    public void setVideoLayoutMode(VideoLayoutMode mode) {
        publish(DP_VIDEO_LAYOUT, mode.getDpValue());
    }

    // the hours of motion alarms
    public boolean isMotionMonitorAllTimeOpen() {
        // Uses the same Boolean-true rule as the other switches, on id 135.
        return isOn(DP_MOTION_ALL_TIME);
    }

    public boolean isSupportMotionTimePiece() {
        return has(DP_MOTION_TIME_PIECE);
    }

    /** "HH:mm|HH:mm", as the camera reports it. */
    public Object getMotionTimePiece() {
        return value(DP_MOTION_TIME_PIECE);
    }

    public void setMotionTimePiece(String startAndEnd) {
        // The string, for example "08:00|18:00", is published unchanged; its format is not checked
        // here.
        publish(DP_MOTION_TIME_PIECE, startAndEnd);
    }

    /** The picture: {"brightness", "contrast", "sharpness"}. */
    public Object getDisplayAdjust() {
        return value(DP_DISPLAY_ADJUST);
    }

    public void setDisplayAdjust(String json) {
        // As with enableAPSwitch, the JSON text goes out as a string value, not as a nested
        // object.
        publish(DP_DISPLAY_ADJUST, json);
    }

    public Object getChimeValue() {
        return value(DP_CHIME);
    }

    public void setChimeMode(ChimeMode mode) {
        publish(DP_CHIME, mode.getDpValue());
    }

    /** A base station: the storage it records to ("1" SD card, "2" hard disk) and unmounting it. */
    public static final String DP_STATION_STORAGE_CUR = "233";
    public static final String DP_STATION_STORAGE_UMOUNT = "234";

    static {
        // A later static block; static initialisers run in textual order at class initialisation,
        // so these entries exist before any constructor or callback reads ACTIONS.
        ACTIONS.put(DP_STATION_STORAGE_CUR, CameraNotifyModel.ACTION.STATION_STORAGE_CUR);
        ACTIONS.put(DP_STATION_STORAGE_UMOUNT, CameraNotifyModel.ACTION.STATION_STORAGE_UMOUNT);
    }

    @Override
    public boolean isSupportStationStorageCurSet() {
        return has(DP_STATION_STORAGE_CUR);
    }

    @Override
    public Object getStationStorageCurSet() {
        return value(DP_STATION_STORAGE_CUR);
    }

    @Override
    public void setStationStorageCurSet(String storage) {
        // Sent as a JSON string as given; reports and refusals arrive as STATION_STORAGE_CUR.
        publish(DP_STATION_STORAGE_CUR, storage);
    }

    @Override
    public boolean isSupportStationStorageUmount() {
        return has(DP_STATION_STORAGE_UMOUNT);
    }

    @Override
    public void umountStationStorage() {
        // Sends true once; the outcome arrives as STATION_STORAGE_UMOUNT reports or failures.
        publish(DP_STATION_STORAGE_UMOUNT, true);
    }

    /** A door lock's remote unlock: the request it asks (true: may open), the result, its monitor, Bluetooth unlock. */
    public static final String DP_LOCK_UNLOCK_REQUEST = "61";
    public static final String DP_LOCK_UNLOCK_RESULT = "62";
    public static final String DP_LOCK_UNLOCK_MONITOR = "63";
    public static final String DP_LOCK_UNLOCK_BLUETOOTH = "64";

    static {
        ACTIONS.put(DP_LOCK_UNLOCK_REQUEST, CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_REQUEST);
        ACTIONS.put(DP_LOCK_UNLOCK_RESULT, CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_RESULT);
        ACTIONS.put(DP_LOCK_UNLOCK_MONITOR, CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_MONITOR);
        ACTIONS.put(DP_LOCK_UNLOCK_BLUETOOTH, CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH);
    }

    @Override
    public boolean isSupportRemoteUnlockRequest() {
        return has(DP_LOCK_UNLOCK_REQUEST);
    }

    /** Withdraws the lock's open request (the call closed the unlock). */
    @Override
    public void sendRemoteUnlockRequest() {
        // Only false is ever sent from this class; nothing here publishes true to id 61.
        publish(DP_LOCK_UNLOCK_REQUEST, false);
    }

    @Override
    public boolean isSupportRemoteUnlockResult() {
        return has(DP_LOCK_UNLOCK_RESULT);
    }

    @Override
    public boolean isSupportRemoteUnlockMonitor() {
        return has(DP_LOCK_UNLOCK_MONITOR);
    }

    @Override
    public boolean isSupportRemoteUnlockBluetooth() {
        return has(DP_LOCK_UNLOCK_BLUETOOTH);
    }

    /** Minutes between two motion alarms ("1", "3", "5"); the detection area ({"region0": {x, y, xlen, ylen}} in %). */
    public static final String DP_MOTION_ALARM_INTERVAL = "235";
    public static final String DP_MOTION_AREA_REGION = "169";

    static {
        ACTIONS.put(DP_MOTION_ALARM_INTERVAL, CameraNotifyModel.ACTION.MOTION_ALARM_INTERVAL);
        ACTIONS.put(DP_MOTION_AREA_REGION, CameraNotifyModel.ACTION.MOTION_AREA);
    }

    @Override
    public boolean isSupportMotionAlarmInterval() {
        return has(DP_MOTION_ALARM_INTERVAL);
    }

    @Override
    public Object getMotionAlarmInterval() {
        return value(DP_MOTION_ALARM_INTERVAL);
    }

    @Override
    public void setMotionAlarmInterval(String minutes) {
        // The minutes go out as a JSON string, for example {"235":"3"}, not as a number.
        publish(DP_MOTION_ALARM_INTERVAL, minutes);
    }

    @Override
    public Object getMotionArea() {
        return value(DP_MOTION_AREA_REGION);
    }

    @Override
    public void setMotionArea(String json) {
        // The region JSON goes out as a string; reports for id 169 arrive as MOTION_AREA, while
        // DP_MOTION_AREA, id 168, serves only as a support check.
        publish(DP_MOTION_AREA_REGION, json);
    }

    // ipcold (wave 6): the old settings list's functions and the digital chime's ringing time
    /** How long a digital chime rings, in seconds (1 to 10). */
    public static final String DP_CHIME_TIME = "166";
    public static final long CHIME_TIME_MIN = 1;
    public static final long CHIME_TIME_MAX = 10;

    static {
        // These three ids are registered by literal value with no constant, so they change only
        // how reports and refusals are labelled; they are read or written only through the generic
        // isSupportDp, getDpValue and publishDp.
        ACTIONS.put("104", CameraNotifyModel.ACTION.WATERMARK);
        ACTIONS.put("107", CameraNotifyModel.ACTION.WDR);
        ACTIONS.put("132", CameraNotifyModel.ACTION.CALIBRATION);
        ACTIONS.put(DP_CHIME_TIME, CameraNotifyModel.ACTION.CHIME_SIGNAL);
    }

    @Override
    public boolean isSupportDp(String dpId) {
        // Generic access by any id through the same cache and publish path as the named methods;
        // an id outside ACTIONS still works, and its reports and refusals arrive as OTHER.
        return has(dpId);
    }

    @Override
    public Object getDpValue(String dpId) {
        return value(dpId);
    }

    @Override
    public void publishDp(String dpId, Object value) {
        publish(dpId, value);
    }

    @Override
    public void setIRNightMode(NightStatusMode mode) {
        // Duplicate entry point for id 124, identical to setNightMode.
        publish(DP_NIGHT_MODE, mode.getDpValue());
    }

    @Override
    public void setChimeValue(ChimeMode mode) {
        // Publishes to the same id as setChimeMode; both report and fail as CHIME.
        publish(DP_CHIME, mode.getDpValue());
    }

    @Override
    public boolean isSupportChimeTime() {
        return has(DP_CHIME_TIME);
    }

    @Override
    public long getChimeMaxRunTime() {
        // The range comes from these constants, not from the device, so every instance returns 1
        // to 10.
        return CHIME_TIME_MAX;
    }

    @Override
    public long getChimeMinRunTime() {
        return CHIME_TIME_MIN;
    }

    @Override
    public long getChimeTimeValue() {
        // Only a Number counts: an Integer 5 gives 5, while a missing id or a string such as "5"
        // falls back to CHIME_TIME_MIN, 1; a number outside 1 to 10 is returned unchanged.
        Object time = value(DP_CHIME_TIME);
        return time instanceof Number ? ((Number) time).longValue() : CHIME_TIME_MIN;
    }

    @Override
    public void setChimeTimeValue(int seconds) {
        // The seconds are published unchanged; the limits above are not applied here, so keeping
        // within them is up to the caller.
        publish(DP_CHIME_TIME, seconds);
    }
}
