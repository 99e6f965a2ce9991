/*
 * Callbacks a presenter uses to drive the cloud disk page: one of three service states, then the
 * device and capacity figures once the service is active, and one device's new status.
 */
package com.tuya.smart.ipc.camera.clouddisk.view;

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;

import java.util.List;

/**
 * The cloud disk page.
 */
public interface ICameraCloudDiskView {
    void showActivationCloudDisk();

    void showExpiredCloudDisk();

    void showUnOpenedCloudDisk();

    void showActivationCloudDiskProperty(String usedDeviceCount, String deviceCount, List<DiskSubIdPropertyBean> propertyList);

    void showActivationCloudDiskCapacity(String usedCapacity, String capacity, String serviceName, String expireDate);

    void setDiskStatus(DiskSubIdPropertyBean bean);
}
