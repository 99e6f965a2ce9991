package com.tuya.smart.config;

import android.content.Context;

import com.tuya.smart.interior.hardware.IDeviceHardwareResultListener;

/**
 * The direct (IPC) AP configuration, as TuyaApDirectlyConfig carries it out: start with the device's
 * schema JSON (with its localKey), stop.
 */
public interface ITuyaAPDirectlyConfig {
    void startConfig(Context context, String schema, IDeviceHardwareResultListener listener);

    void stopConfig();
}
