/*
 * The camera settings code works through this interface, which BaseCameraModel and BaseMqttModel
 * each hold one instance of per camera. Most settings come in three parts: an isSupport query, a
 * getter that returns the current value as a plain Object, and a command that takes a mode enum
 * from the mode package, a boolean, a number, or a plain or JSON string. Commands return nothing.
 * A few members are generic, working on any data point by its id.
 */
package com.tuya.smart.camera.devicecontrol;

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
import com.tuya.smart.sdk.api.ITuyaDevice;

/**
 * A camera's settings as data points: whether it has a function (isSupport...), its current value,
 * and commands that change it. The camera's answers come back to the owner as
 * {@link com.tuya.smart.camera.utils.event.model.CameraNotifyModel}s.
 */
public interface ITuyaMqttCameraDeviceManager {

    /**
     * The SDK's device object for this camera.
     */
    ITuyaDevice getTuyaDevice();

    /**
     * BaseCameraModel and BaseMqttModel call this from their own onDestroy, and BaseMqttModel also
     * drops its reference afterwards.
     */
    void onDestroy();

    // picture
    boolean isSupportMirrorFlip();

    /**
     * Untyped like the other Object getters here; callers cast the value to the type they expect.
     */
    Object getMirrorFlipMode();

    /**
     * Takes a CameraFlipMode, while the matching getter returns Object.
     */
    void setMirrorFlipMode(CameraFlipMode mode);

    boolean isSupportNightVisionMode();

    Object getNightVisionMode();

    void setNightVisionMode(NightVisionMode mode);

    // sleep / privacy
    boolean isSupportSleep();

    boolean isSleepOpen();

    /**
     * The boolean is the wanted state: true turns sleep on, false turns it off; the other enable
     * methods take their flag the same way.
     */
    void enableSleep(boolean open);

    // motion detection
    boolean isSupportMotionMonitor();

    boolean isMotionMonitorOpen();

    void enableMovementCheck(boolean open);

    boolean isSupportMotionMonitorSensitivity();

    Object getMotionMonitorSensitivityValue();

    void setMotionMonitorSensitivity(MotionMonitorSensitivityMode mode);

    boolean isSupportMotionMonitorAllTimeOpen();

    /**
     * A boolean rather than a mode: true for all-time detection.
     */
    void setMotionMonitorAllTime(boolean allTime);

    boolean isSupportMotionTracking();

    void enableMotionTracking(boolean open);

    boolean isSupportMotionDesignateScreenSwitch();

    boolean isSupportMotionMonitorSeparation();

    boolean isSupportMotionLinked();

    boolean isSupportHumanFilter();

    boolean isHumanFilterOpen();

    void enableHumanFilterSwitch(boolean open);

    boolean isSupportPetFilter();

    boolean isSupportObjectOutline();

    boolean isSupportSoundCheck();

    boolean isSoundCheckOpen();

    boolean isSupportSoundSensitivity();

    boolean isSupportCRYSoundSwitch();

    // storage
    boolean isSupportSDcardStatus();

    Object getSDCardStatusValue();

    boolean isSupportStorage();

    Object getSDCardStorageValue();

    /**
     * Takes no arguments and returns nothing; getSDCardFormatStatus is the matching getter.
     */
    void formatSDCard();

    Object getSDCardFormatStatus();

    boolean isSupportStationStorageType();

    Object getStationStorageType();

    // infrared, siren, power
    boolean isSupportPIR();

    boolean isSupportIpcPIR();

    Object getPIR();

    /**
     * The PIR setting takes a PIRMode, while the IPC PIR sensitivity below takes an int.
     */
    void setPIR(PIRMode mode);

    boolean isSupportTriggerSiren();

    boolean isTriggerSireOpen();

    void enableTriggerSire(boolean open);

    boolean isSupportSirenVolumeProgress();

    boolean isSupportSirenDurationProgress();

    boolean isSupportElectric();

    boolean isSupportElectricMode();

    Object getElectricLowPowerTipValue();

    Object getElectricValue();

    // others the settings list asks about
    boolean isSupportChime();

    boolean isSupportDoorBellRingStatus();

    boolean isSupportVideoLayout();

    boolean isSupportPresetPointSwitch();

    boolean isSupportOnvif();

    boolean isSupportRemoteUnlock();

    boolean isSupportFaceRecognition();

    boolean isSupportCloudStorage();

    boolean isSupportAIValueAddedService();

    boolean isSupportStationIndicatorLight();

    boolean isStationIndicatorOpen();

    void enableStationIndication(boolean open);

    boolean isSupportWorkMode();

    boolean isSupportVoiceVolume();

    boolean isSupportWifiSignal();

    boolean isSupportNightMode();

    boolean isSupportDisplayAdjust();

    boolean isSupportBasicSetting();

    Object getCurrentApModel();

    /**
     * The flag is passed as given; there is a separate call for a base station's restart.
     */
    void enableRestartDevice(boolean restart);

    void enableRestartStationDevice(boolean restart);

    boolean isSupportAntiFlicker();

    Object getAntiFlicker();

    void setAntiFlicker(AntiFlickerMode mode);

    boolean isSupportRecordMode();

    Object getRecordMode();

    /**
     * The record mode is a String, not a mode enum.
     */
    void setRecordMode(String mode);

    Object getVoiceVolume();

    /**
     * The volume is a plain int.
     */
    void setVoiceVolume(int volume);

    Object getNightMode();

    void setNightMode(NightStatusMode mode);

    // the doorbell's call
    Object getDoorBellPicture();

    boolean isSupportDoorBellFeedback();

    void setDoorBellFeedback(DoorBellFeedbackMode mode);

    void registorTuyaDeviceListener();

    void unRegistorTuyaDeviceListener();

    // the access-point mode
    void getAPModel();

    /**
     * All AP settings go in as one JSON string.
     */
    void enableAPSwitch(String json);

    boolean isSupportAPsyncTime();

    // preset points, zoom and the pan-tilt head
    void setPresetSet(String name);

    boolean isSupportPresetAction();

    void setPresetAction(String pointId);

    Object getPresetPoints();

    boolean isSupportCameraFocus();

    void setCameraFocus(CameraFocus focus);

    boolean isSupportStopFocus();

    void stopCameraFocus();

    boolean isSupportPTZ();

    /**
     * Takes one PTZDirection per call; stopPtz takes no direction.
     */
    void startPtz(PTZDirection direction);

    void stopPtz();

    /**
     * One of the few typed getters: a list of direction strings.
     */
    java.util.List<String> getPtzDirection();

    // a battery camera's work mode
    Object getCameraWorkMode();

    void setCameraWorkMode(CameraWorkMode mode);

    void enableSoundCheck(boolean open);

    Object getIpcPIRSensitivity();

    void setIpcPIRSensitivity(int sensitivity);

    // the doorbell's ring tone and the siren's sound
    boolean isSupportDoorBellRingSounds();

    Object getDoorBellRingSounds();

    void setDoorBellRingSounds(DoorBellRingSoundsMode mode);

    boolean isSupportSirenSound();

    Object getSirenSoundValue();

    void setSirenSoundValue(String sound);

    // ONVIF
    boolean isOnvifOpen();

    void enableOnvif(boolean open);

    Object getOnvifIP();

    void setOnvifPassword(String password);

    Object getVideoLayoutMode();

    void setVideoLayoutMode(VideoLayoutMode mode);

    boolean isMotionMonitorAllTimeOpen();

    boolean isSupportMotionTimePiece();

    Object getMotionTimePiece();

    /**
     * Start and end go in together as one string.
     */
    void setMotionTimePiece(String startAndEnd);

    Object getDisplayAdjust();

    /**
     * The display settings go in as one JSON string, as the motion area does below.
     */
    void setDisplayAdjust(String json);

    Object getChimeValue();

    void setChimeMode(ChimeMode mode);

    // a base station's storage: which one it records to, unmounting it
    boolean isSupportStationStorageCurSet();

    Object getStationStorageCurSet();

    void setStationStorageCurSet(String storage);

    boolean isSupportStationStorageUmount();

    void umountStationStorage();

    // a door lock bound to a doorbell: its remote unlock request, result, monitor and Bluetooth unlock
    boolean isSupportRemoteUnlockRequest();

    void sendRemoteUnlockRequest();

    boolean isSupportRemoteUnlockResult();

    boolean isSupportRemoteUnlockMonitor();

    boolean isSupportRemoteUnlockBluetooth();

    // motion detection: the least time between two alarms, and the detection area
    boolean isSupportMotionAlarmInterval();

    Object getMotionAlarmInterval();

    /**
     * The interval in minutes is passed as a String.
     */
    void setMotionAlarmInterval(String minutes);

    Object getMotionArea();

    void setMotionArea(String json);

    // ipcold (wave 6): the old settings list's functions and chime
    boolean isSupportDp(String dpId);

    Object getDpValue(String dpId);

    /**
     * The value is untyped; the caller supplies the type the data point needs.
     */
    void publishDp(String dpId, Object value);

    void setIRNightMode(NightStatusMode mode);

    /**
     * Takes the same ChimeMode as setChimeMode.
     */
    void setChimeValue(ChimeMode mode);

    boolean isSupportChimeTime();

    /**
     * The chime time getters return long, while setChimeTimeValue takes int seconds, so a value
     * read here must be narrowed before it is set.
     */
    long getChimeMaxRunTime();

    long getChimeMinRunTime();

    long getChimeTimeValue();

    void setChimeTimeValue(int seconds);
}
