package com.tuya.smart.panel.usecase.panelmore.interactor;

import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;

/**
 * Changes a device's icon: whether it shows its product's default icon, back to that default, or a
 * picture of the user's.
 */
public interface ModifyDevInfoInteractor {

    void isDefaultIcon(String devId, ITuyaDataCallback<Boolean> callback);

    void resetDefaultIcon(String devId, ITuyaDataCallback<String> callback);

    void modifyDeviceImg(String devId, String devName, File image, ModifyDeviceImgCallback callback);

    interface ModifyDeviceImgCallback {
        void onModifyDeviceImgSuccess(String url);

        void onModifyDeviceImgFailure();
    }
}
