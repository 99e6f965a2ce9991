/*
 * Reads the station's storage and current-storage values from the camera object and posts each as
 * an Integer inside a Result. A missing camera object, or a value that is not a whole number, is
 * posted as a Result holding null.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;

import unnamed.MessageBuilder;

/**
 * Reads a base station's storages (its storage data point: 0 none, 1 SD card, 2 hard disk, 3 both;
 * 101) and the one it records to (103).
 */
public class CameraStationStorageModel extends BaseCameraModel implements CameraStationStorageContract.ICameraStationStorageModel {

    public CameraStationStorageModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public void getStorageInfo() {
        Object type = mMQTTCamera == null ? null : mMQTTCamera.getStationStorageType();
        mHandler.sendMessage(MessageBuilder.getMessage(101, new Result(toInt(type))));
    }

    @Override
    public void getCurStorage() {
        Object cur = mMQTTCamera == null ? null : mMQTTCamera.getStationStorageCurSet();
        mHandler.sendMessage(MessageBuilder.getMessage(103, new Result(toInt(cur))));
    }

    /**
     * Parses through text so an Integer, a Long or a numeric string all work: 3 or "3" gives 3,
     * while "3.0" or "abc" gives null.
     */
    private static Object toInt(Object value) {
        try {
            return value == null ? null : Integer.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
