/*
 * String constants for the firmware-update route name and the device id, mesh id and night-theme
 * keys.
 */
package com.tuya.smart.panel.newota;

public final class OtaModuleRouter {

    public static final String ACTIVITY_UPDATE_OTA = "update_firmware";
    public static final String DEVICE_ID = "devId";
    public static final String MESH_ID = "meshId";
    public static final String NIGHT_THEME = "isNight";
}
