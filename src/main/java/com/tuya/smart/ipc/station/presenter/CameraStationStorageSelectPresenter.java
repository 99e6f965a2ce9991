/*
 * Writes a chosen station storage mode through the model and reports the outcome. setStorageMode
 * remembers the mode and asks the model to apply it when supported. The model's reply arrives as
 * message 9014, and the view then shows the remembered mode or an error.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;
import com.tuya.smart.ipc.station.model.CameraStationStorageSelectModel;

public class CameraStationStorageSelectPresenter extends BasePresenter {

    public CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectModel model;
    public CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView view;
    public StationStorageMode mode;

    public CameraStationStorageSelectPresenter(Context context, String devId, CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView view) {
        super(context);

        this.view = view;
        this.model = new CameraStationStorageSelectModel(context, devId, mHandler);
    }

    public void setStorageMode(StationStorageMode mode) {
        // The mode is stored before the write so the 9014 reply can show it; a later call made
        // before that reply replaces it. Without device support, no write is requested.
        this.mode = mode;
        if (model.isSupportStationStorageCurSet()) {
            model.setStationStorageCurSet(mode);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // storage mode write result
            case 9014:
                // arg1 0 means the write succeeded; any other value shows the error.
                if (msg.arg1 == 0) {
                    view.updateView(mode);
                } else {
                    view.showError();
                }

                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}
