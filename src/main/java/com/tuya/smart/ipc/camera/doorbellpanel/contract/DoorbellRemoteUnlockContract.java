/*
 * Pairs the view and model contracts of the bound-lock page. The model fetches the list and
 * unbinds a lock by doorbell and lock ids, and the view shows loading, messages, the raw list and
 * unbind success.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.contract;

import java.util.ArrayList;

/**
 * The locks bound to a doorbell: the list and unbinding one.
 */
public interface DoorbellRemoteUnlockContract {

    interface IDoorbellRemoteUnlockView {
        void showLoading();

        void hideLoading();

        void showToast(int resId);

        void showToast(String message);

        void showBindList(ArrayList list);

        void showUnBindSuccess();
    }

    interface IDoorbellRemoteUnlockModel {
        void getBindList(String deviceId);

        void unBindDoorLock(String deviceId, String lockId);

        void onDestroy();
    }
}
