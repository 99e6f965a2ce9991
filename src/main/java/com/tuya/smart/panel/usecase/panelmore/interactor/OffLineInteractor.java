package com.tuya.smart.panel.usecase.panelmore.interactor;

import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

/**
 * A device's offline reminder: whether its product has one, whether it is on, and switching it.
 */
public interface OffLineInteractor {

    interface IsSupportOffLineCallback {
        void isSupportOffLine(boolean isSupport);
    }

    interface OffLineStatusCallback {
        void offLineStatus(boolean status);
    }

    interface UpdateOfflineStatusListener {
        void onUpdateFailure(boolean flag);

        void onUpdateSuccess(UpdateOffLineBean bean);
    }

    void getIsSupportOffLine(String devId, IsSupportOffLineCallback callback);

    void getOffLineStatus(String devId, OffLineStatusCallback callback);

    void updateOfflineStatus(String devId, boolean enable, UpdateOfflineStatusListener listener);
}
