package com.tuya.smart.ipc.station.contract;

/**
 * A base station's storage page: which storages it has and which one it records to.
 */
public interface CameraStationStorageContract {

    interface ICameraStationStorageModel {
        void getStorageInfo();

        void getCurStorage();
    }

    interface ICameraStationStorageView {
        void updateStorageView(int storage);

        void updateStorageShow(int storage);
    }
}
