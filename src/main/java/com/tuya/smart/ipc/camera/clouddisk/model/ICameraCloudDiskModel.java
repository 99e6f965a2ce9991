package com.tuya.smart.ipc.camera.clouddisk.model;

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;

/**
 * The cloud disk page's model: service status, capacity, devices, the order page's address.
 */
public interface ICameraCloudDiskModel {
    void getCloudDiskCapacity();

    void getCloudDiskProperty();

    void getCloudDiskServiceStatus();

    void getCloudStorageUrl();

    void setCloudDiskProperty(DiskSubIdPropertyBean bean, boolean openStatus);

    void onDestroy();
}
