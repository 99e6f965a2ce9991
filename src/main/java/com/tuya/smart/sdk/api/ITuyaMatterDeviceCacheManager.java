package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

import java.util.List;

/**
 * The commissioned Matter devices known in this process, by device id and by fabric/node.
 */
public interface ITuyaMatterDeviceCacheManager {
    void addMatterDevice(TuyaMatterDeviceBean matterDeviceBean);

    void addMatterDevices(List<TuyaMatterDeviceBean> matterDeviceList);

    String getDevId(long fabricId, long nodeId);

    TuyaMatterDeviceBean getMatterDeviceBean(long fabricId, long nodeId);

    boolean remove(long fabricId, long nodeId);

    boolean remove(String devId);

    TuyaMatterDeviceBean getMatterDeviceBean(String devId);
}
