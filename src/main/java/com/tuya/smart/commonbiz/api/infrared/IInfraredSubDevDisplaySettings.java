package com.tuya.smart.commonbiz.api.infrared;

/**
 * Stored show/hide settings of infrared sub-devices, per home and gateway.
 */
public interface IInfraredSubDevDisplaySettings {
    void clearMemCache();

    boolean get(Long homeId, String devId);

    boolean remove(Long homeId, String gwId);

    boolean update(Long homeId, String gwId, Boolean shown);
}
