/*
 * Pairs a model that queries and acts on one storage, chosen by type, with the view that shows its
 * state, capacity, format prompts and dialogs.
 */
package com.tuya.smart.ipc.station.contract;

import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;

/**
 * One storage of a base station: its state and capacity, formatting, unmounting.
 */
public interface CameraStationDeviceStorageContract {

    /**
     * No query returns a value; in CameraStationDeviceStorageModel the answers are posted to a
     * handler as messages.
     */
    interface ICameraStationDeviceStorageModel {
        void isExistStorage(int storageType);

        void requestStorage(int storageType);

        void format(int storageType);

        void requestFormatPercent(int storageType);

        boolean isSupportUmountSDCard();

        void requestUmountSDCard();

        void onDestroy();
    }

    interface ICameraStationDeviceStorageView {
        void showLoading();

        void hideLoading();

        void showSDCardErrorDialog();

        void showSDCardMerroylessDialog();

        void showSDCardFormat();

        void showSDCardNoneDialog();

        void dismissSDCardNoneDialog();

        void showTimeOutDialog();

        void updateStorageView(CameraSDInfoBean bean);

        void finish();
    }
}
