package com.tuya.smart.ipc.camera.doorbellpanel.contract;

import java.util.ArrayList;

/**
 * Binding a lock to a doorbell: the locks that can be bound and binding one.
 */
public interface DoorbellRemoteUnlockBindContract {

    interface IDoorbellRemoteUnlockBindView {
        void showLoading();

        void hideLoading();

        void showToast(int resId);

        void showToast(String message);

        void showBindList(ArrayList list);

        void bindSuccess();
    }

    interface IDoorbellRemoteUnlockBindModel {
        void getBindList(String deviceId);

        void bindDoorLock(String deviceId, String lockId);

        void onDestroy();
    }
}
