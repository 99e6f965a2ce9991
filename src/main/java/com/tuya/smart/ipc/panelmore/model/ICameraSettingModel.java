/*
 * Declares the contract for the camera settings model: a table of integer message codes for the
 * settings handler, plus calls covering device identity, the list of rows to display, switch and
 * click item handling, PIR configuration, removal, renaming, restarts, offline notice, version
 * checks and motion tracking. Several of these codes are reused by the panel models in this
 * package.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraSettingModel extends IPanelMoreModel {
    /**
     * Every code declared in this interface is distinct, so a handler can switch on them without
     * collisions. 1203 is also the value CameraRecordModeModel posts after a RECORD_MODEL event.
     */
    int MSG_UPDATE_LIST = 1203;
    int MSG_CLICK_CAMERA_AP = 1215;
    int MSG_CLICK_FEEDBACK = 1214;
    int MSG_CLICK_SD_STORAGE = 1213;
    int MSG_CLICK_BASE = 1210;
    int MSG_CLICK_RENAME = 1206;
    int MSG_CLICK_SHARE = 1207;
    int MSG_CLICK_DEV_INFO = 1208;
    int MSG_IPC_SETTINGS_GATEWAY_DEV_LIST = 1408;
    int MSG_CLICK_VIDEO_CLOUD_DISK = 1409;
    int MSG_CLICK_ON_VIF = 1410;
    int MSG_CLICK_MIC_SENSITIVITY = 1412;
    /**
     * The same value, 1411, is passed as the id of FuncOnvifChangePwd in CameraOnvifModel.
     */
    int MSG_CLICK_ON_VIF_CHANGE_PWD = 1411;
    int MSG_CLICK_ON_REMOTE_UNLOCK = 1414;
    int MSG_CLICK_TIME_ZONE_SELECT = 1413;
    int MSG_CLICK_PIR_SENSITIVITY = 1421;
    int MSG_CLICK_VIDEO_CLOUD_STORE = 1223;
    int MSG_CLICK_PIR = 1220;
    int MSG_CLICK_ELECTRIC = 1219;
    int MSG_CLICK_SHOW_INTRODUCE = 1423;
    int MSG_CLICK_FIRM_WARE_NIFO = 1025;
    int MSG_CLICK_STATION_STORAGE = 1302;
    int MSG_CLICK_STATION_RESTART = 1310;
    int MSG_ON_VIDEO_LAYOUT_CLICK = 1113;
    int MSG_ON_DISPLAY_ADJUST_CLICK = 1111;
    int MSG_CLICK_DEVICE_SWITCH = 1227;
    int MSG_CLICK_DEVICE_POSITION = 1228;
    int MSG_CLICK_NIGHT_MODE = 1234;
    int MSG_ON_NIGHT_MODE_CLICK = 1230;
    int MSG_CLICK_TARGET_DEV_MANUAL_AND_SMART = 1232;
    int MSG_CLICK_WIFI_SETTING = 1233;
    int MSG_CLICK_VOICE_VOLUME_ADJUST = 1235;
    int MSG_CLICK_DEV_LOCATION = 1236;
    /**
     * This code sits far above the 1000 to 2087 range used by the other positive codes.
     */
    int MSG_TOAST = 1000001;
    int MSG_OFFLINE_NOTICE = 1030;
    int MSG_PIR_SUC = 1405;
    int MSG_PIR_ERROR = 1404;
    int MSG_GO_CLOUD_SERVIED_FAIL = 1403;
    int MSG_FIRMWARE_VERSION_CHECK_SUCC = 1402;
    int MSG_ON_OFFLINE_NOTICE_CLICK = 1401;
    /**
     * This is the only negative code, so it cannot equal any other constant here;
     * CameraRecordModeModel uses -1 as its title entry id.
     */
    int MSG_TITLE = -1;
    int MSG_REMOVE_FAIL = 1201;
    int MSG_REMOVE_SUCC = 1200;
    int MSG_RENAME_SUCC = 1204;
    int MSG_RENAME_FAIL = 1205;
    int MSG_PIR_NOCHANGE = 1202;
    int MSG_FACE_DETECT_CLICK = 1229;
    int MSG_ON_SIREN_ADJUST_CLICK = 1112;
    int MSG_ON_PRESET_POINT_CLICK = 1114;
    int MSG_MOTION_TRACKING_ERROR = 1406;
    int MSG_MOTION_TRACKING_SUC = 1407;
    int MSG_CAMERA_MODE_CLICK = 1231;
    int MSG_GO_CLOUD_SERVIED_SUCC = 2087;
    int MSG_ON_SHOW_ATHOME_CLICK = 1422;
    int MSG_CLICK_ECHO = 1209;
    int MSG_CLICK_MOTION_MONITOR = 1211;
    int MSG_CLICK_OLD_MOTION_MONITOR = 1212;
    int MSG_CLICK_CHIME = 1226;
    int MSG_CLICK_SOUND_CHECK = 1218;
    int MSG_CLICK_REMOVE = 1216;
    int MSG_CLICK_REMOVE_SHARE = 1217;
    int MSG_CLICK_RESTART = 1225;

    String getUUID();

    String getDevId();

    String getProductId();

    String getDeviceName();

    List<IDisplayableItem> getListShowData();

    /**
     * Switch items report their new on/off state along with the tag, while click items carry only
     * the tag.
     */
    void onOperateSwitchItem(String tag, boolean state);

    void onOperateClickItem(String tag);

    void setPIRValue(PIRMode PIRMode);

    /**
     * The PIR setting is written as a PIRMode but read back as an int.
     */
    int getPIRValue();

    void publishPIR();

    void removeDevice();

    void removeShareDevice();

    void renameTitle(String name);

    void updateDeviceName();

    void updateDevicePosition();

    void restartDevice();

    void setOfflineNotice(boolean off);

    void checkVersion();

    void setCommonDevice(boolean enable);

    boolean isAdmin();

    void enableMotionTracking(boolean enable);

    /**
     * The method returns void, so the guide content can only reach the caller through the given
     * Business.ResultListener.
     */
    void getDeviceGuide(String key, Business.ResultListener<String> listener);

    /**
     * This is declared separately from restartDevice, so the two restart paths are distinct calls
     * on the model.
     */
    void restartStationDevice();
}
