/*
 * Pairs a model that sets the recording storage, where the station supports it, with a view that
 * shows the chosen mode or an error.
 */
package com.tuya.smart.ipc.station.contract;

import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;

/**
 * Choosing the storage a base station records to.
 */
public interface CameraStationDeviceStorageSelectContract {

    interface ICameraStationDeviceStorageSelectModel {
        boolean isSupportStationStorageCurSet();

        void setStationStorageCurSet(StationStorageMode mode);
    }

    interface ICameraStationDeviceStorageSelectView {
        void updateView(StationStorageMode mode);

        void showError();
    }
}
