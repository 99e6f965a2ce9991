package com.tuya.smart.ipc.camera.clouddisk.view;

/**
 * The cloud disk service page: the service's state, name and end date.
 */
public interface ICameraCloudDiskManagerView {
    void showCloudDiskService(int servedType, String servedName, String desc);
}
