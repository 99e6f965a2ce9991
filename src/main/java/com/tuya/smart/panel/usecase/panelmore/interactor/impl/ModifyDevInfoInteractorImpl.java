/*
 * Adapts DeviceInfoRepositoryImpl to the ModifyDevInfoInteractor contract. The two icon queries
 * are forwarded with the caller's own callback. modifyDeviceImg uploads through the repository and
 * reduces the result to either a success with a url or a failure without details.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor.impl;

import com.tuya.smart.panel.usecase.panelmore.data.DeviceInfoRepositoryImpl;
import com.tuya.smart.panel.usecase.panelmore.interactor.ModifyDevInfoInteractor;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;

public class ModifyDevInfoInteractorImpl implements ModifyDevInfoInteractor {
    public final DeviceInfoRepositoryImpl mRepository;

    public ModifyDevInfoInteractorImpl(DeviceInfoRepositoryImpl repository) {
        mRepository = repository;
    }

    @Override
    public void isDefaultIcon(String devId, ITuyaDataCallback<Boolean> callback) {
        mRepository.isDefaultIcon(devId, callback);
    }

    @Override
    public void resetDefaultIcon(String devId, ITuyaDataCallback<String> callback) {
        mRepository.resetDefaultIcon(devId, callback);
    }

    @Override
    public void modifyDeviceImg(String devId, String devName, File image, final ModifyDeviceImgCallback callback) {
        mRepository.uploadDeviceImg(devId, image, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String url) {
                // The url may be null when the device is missing from the SDK cache after the
                // upload.
                callback.onModifyDeviceImgSuccess(url);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The error code and message stop here; the callback learns only that the change
                // failed.
                callback.onModifyDeviceImgFailure();
            }
        });
    }
}
