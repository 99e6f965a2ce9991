package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;

import unnamed.MessageBuilder;

/**
 * Sends the storage a base station is to record to (one it has); the station's answer comes back as 9014
 * (arg1 0 done, 1 refused).
 */
public class CameraStationStorageSelectModel extends BaseCameraModel
        implements CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectModel {

    public CameraStationStorageSelectModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public boolean isSupportStationStorageCurSet() {
        return mMQTTCamera != null && mMQTTCamera.isSupportStationStorageCurSet();
    }

    @Override
    public void setStationStorageCurSet(StationStorageMode mode) {
        // A storage the station does not have (its storages: 1 SD card, 2 hard disk, 3 both) is refused.
        Object storages = mMQTTCamera.getStationStorageType();
        int has = storages == null ? 0 : Integer.parseInt(String.valueOf(storages));
        if ((has & Integer.parseInt(mode.getDpValue())) == 0) {
            mHandler.sendMessage(MessageBuilder.getMessage(9014, 1));
            return;
        }
        mMQTTCamera.setStationStorageCurSet(mode.getDpValue());
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        if (model.getAction() == CameraNotifyModel.ACTION.STATION_STORAGE_CUR) {
            mHandler.sendMessage(MessageBuilder.getMessage(9014, model.getStatus() == CameraNotifyModel.SUCCESS ? 0 : 1));
        }
    }
}
