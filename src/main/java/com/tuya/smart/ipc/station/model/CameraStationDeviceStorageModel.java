/*
 * Answers a storage page's requests by reading the camera object's SD card data points and posting
 * messages to the shared handler. Queries are answered at once from cached values. Formatting
 * posts only that the command went out, and an unmount's result arrives later as a notify event.
 * Requests that take a storage type are answered as absent for any type other than the SD card, or
 * when the camera object is missing.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;

import unnamed.MessageBuilder;

/**
 * One storage of a base station. Storage type 1 is its SD card (the SD card's data points: status,
 * "total|used|free" KB, format and its progress); a storage the station does not report is
 * answered as absent (status 5). Answers: 9010 status, 9013 capacity, 9011 format sent (arg1 1 and
 * the reason when refused), 9012 format progress, 9021 unmounted.
 */
public class CameraStationDeviceStorageModel extends BaseCameraModel implements CameraStationDeviceStorageContract.ICameraStationDeviceStorageModel {

    public static final int STORAGE_SD_CARD = 1;
    public static final int STATUS_NONE = 5;

    public CameraStationDeviceStorageModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    /**
     * Only type 1 can exist, and only with a camera object that supports the SD status point; each
     * typed request uses this as its gate.
     */
    private boolean hasStorage(int storageType) {
        return storageType == STORAGE_SD_CARD && mMQTTCamera != null && mMQTTCamera.isSupportSDcardStatus();
    }

    @Override
    public void isExistStorage(int storageType) {
        if (!hasStorage(storageType)) {
            mHandler.sendMessage(MessageBuilder.getMessage(9010, 0, STATUS_NONE));
            return;
        }
        Object status = mMQTTCamera.getSDCardStatusValue();
        // A status that is not an Integer, such as null, is posted as a failure (arg1 1) with no
        // value.
        if (status instanceof Integer) {
            mHandler.sendMessage(MessageBuilder.getMessage(9010, 0, status));
        } else {
            mHandler.sendMessage(MessageBuilder.getMessage(9010, 1));
        }
    }

    @Override
    public void requestStorage(int storageType) {
        Object storage = hasStorage(storageType) ? mMQTTCamera.getSDCardStorageValue() : null;
        if (storage == null) {
            mHandler.sendMessage(MessageBuilder.getMessage(9013, null));
            return;
        }
        // Split on a literal pipe, escaped because split takes a regex: "1000|400|600" gives total
        // 1000, used 400, free 600, and "1000" alone gives 1000, 0, 0.
        String[] parts = String.valueOf(storage).split("\\|");
        mHandler.sendMessage(MessageBuilder.getMessage(9013, new CameraSDInfoBean(parts[0],
                parts.length > 1 ? parts[1] : "0", parts.length > 2 ? parts[2] : "0")));
    }

    @Override
    public void format(int storageType) {
        // Also refused when inOnline() is false.
        if (!hasStorage(storageType) || !inOnline()) {
            mHandler.sendMessage(MessageBuilder.getMessage(9011, 1, mContext.getString(R.string.fail)));
            return;
        }
        mMQTTCamera.formatSDCard();
        // Success here means only that the command was sent; progress is read later through
        // requestFormatPercent.
        mHandler.sendMessage(MessageBuilder.getMessage(9011, 0));
    }

    @Override
    public void requestFormatPercent(int storageType) {
        Object percent = hasStorage(storageType) ? mMQTTCamera.getSDCardFormatStatus() : null;
        if (percent == null) {
            // No progress value, or no SD card, is posted as arg1 1.
            mHandler.sendMessage(MessageBuilder.getMessage(9012, 1));
        } else {
            mHandler.sendMessage(MessageBuilder.getMessage(9012, 0, percent));
        }
    }

    @Override
    public boolean isSupportUmountSDCard() {
        return mMQTTCamera != null && mMQTTCamera.isSupportStationStorageUmount();
    }

    @Override
    public void requestUmountSDCard() {
        // Expects mMQTTCamera to be set, as a true isSupportUmountSDCard ensures; the outcome
        // comes back through onEventMainThread.
        mMQTTCamera.umountStationStorage();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        if (model.getAction() == CameraNotifyModel.ACTION.STATION_STORAGE_UMOUNT) {
            // Only the unmount action is handled; success maps to arg1 0, any other status to 1.
            mHandler.sendMessage(MessageBuilder.getMessage(9021, model.getStatus() == CameraNotifyModel.SUCCESS ? 0 : 1));
        }
    }
}
