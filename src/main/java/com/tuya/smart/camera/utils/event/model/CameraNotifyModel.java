package com.tuya.smart.camera.utils.event.model;

/**
 * One report of a camera: which function (action), success (status 1) or failure (status 2), the
 * new value, and the identity hash of the model whose camera manager sent it.
 */
public class CameraNotifyModel {

    public enum ACTION {
        FIRMWARE_UPGRADE, PIR, MOTION_TRACKING, SLEEP, FRAME_FLIP, NIGHT_VISION_MODE, NIGHT_MODE,
        MOTION_MONITOR, MOTION_SENSITIVITY, SD_STATUS, SD_STORAGE, SD_FORMAT, SD_FORMAT_STATUS,
        ALL_TIME, ELECTRIC_LOW_POWER_TIP, STATION_INDICATOR, DEVICE_REMOVE, RENAME, RESTART, ANTI_FLICKER, RECORD_MODEL, SIREN, VOLUME, OTHER,
        DEVICE_UPDATE, NETWORK_STATUS, DOOR_BELL_PICTURE, IPC_AP_MODE, IPC_AP_SWITCH,
        CONNECT, PREVIEW, PTZ, PRESET_SET, SESSION, CAMERA_WORK_MODE, SOUND_CHECK, IPC_PIR,
        DOOR_BELL_RING_SOUNDS_SELECT, SIREN_SOUND, ON_VIF, VIDEO_LAYOUT, MOTION_TIME_PIECE, DISPLAY_ADJUST, CHIME,
        // ipcold (wave 6): reports the old settings list names
        INDICATOR_LIGHT, FRAME_DIRECTION, WATERMARK, WDR, IR_NIGHT_VISION_MODE, CALIBRATION, CHIME_SIGNAL
    }

    public enum SUB_ACTION {
        REQUEST_STATUS, OVER, ALL_TIME, NONE, START
    }

    public static final int SUCCESS = 1;
    public static final int FAIL = 2;

    public String devId;
    public ACTION action;
    public SUB_ACTION subAction = SUB_ACTION.NONE;
    public int status;
    public Object obj;
    public int hashCode;
    public String errorCode;
    public String errorMsg;

    public CameraNotifyModel(String devId, ACTION action, int status, Object obj, int hashCode) {
        this.devId = devId;
        this.action = action;
        this.status = status;
        this.obj = obj;
        this.hashCode = hashCode;
    }

    public String getDevId() {
        return devId;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public void setSubAction(SUB_ACTION subAction) {
        this.subAction = subAction;
    }

    public int getStatus() {
        return status;
    }

    public Object getObj() {
        return obj;
    }

    public int getHashCode() {
        return hashCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "CameraNotifyModel{" + devId + ", " + action + ", " + subAction + ", " + status + ", " + obj + "}";
    }
}
