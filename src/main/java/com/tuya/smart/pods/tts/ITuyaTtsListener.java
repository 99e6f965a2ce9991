package com.tuya.smart.pods.tts;

/** What the TTS executor passes on: devices added or removed, data points reported, the home reloaded. */
public interface ITuyaTtsListener {
    void onDeviceAdd(String devId);

    void onDeviceRemove(String devId);

    void onDpsUpdate(String devId, String dps);

    void onHomeDetailRefresh();
}
