package com.tuya.smart.commonbiz.api.infrared;

/**
 * Reads and changes whether infrared sub-devices show in the device list, and tells listeners.
 */
public interface IInfraredSubDevDisplayManager {
    void clearSettingsMemoryCache();

    boolean getInfraredSubDevDisplaySettings(Long homeId, String gwId);

    void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    void removeInfraredSubDevDisplaySettings(Long homeId, String gwId);

    void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    void updateInfraredSubDevDisplaySettings(Long homeId, String gwId, Boolean shown);
}
