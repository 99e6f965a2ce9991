/*
 * Adapts GroupInfoRepositoryImpl to ModifyGroupInfoInteractor. modifyGroupImg uploads the picture
 * and sets the group's icon through the repository, then reports the stored address or a bare
 * failure.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor.impl;

import com.tuya.smart.panel.usecase.panelmore.data.GroupInfoRepositoryImpl;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.ModifyGroupInfoInteractor;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;

public class ModifyGroupInfoInteractorImpl implements ModifyGroupInfoInteractor {
    public final GroupInfoRepositoryImpl mRepository;

    public ModifyGroupInfoInteractorImpl(GroupInfoRepositoryImpl repository) {
        mRepository = repository;
    }

    @Override
    public void modifyGroupImg(long groupId, File image, final ModifyGroupImgCallback callback) {
        mRepository.uploadGroupImg(groupId, image, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String url) {
                callback.onModifyGroupImgSuccess(url);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed storage upload and a failed icon update both end here, without their
                // code or message.
                callback.onModifyGroupImgFailure();
            }
        });
    }
}
