package com.tuya.smart.ipc.camera.clouddisk.model;

/**
 * The cloud disk service page's model: service status and the web pages (service, orders).
 */
public interface ICameraCloudDiskManagerModel {
    void getCloudDiskServiceStatus();

    void getCloudStorageUrl(String qeuryParams);

    void onDestroy();
}
