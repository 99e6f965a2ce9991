package com.tuya.smart.panel.usecase.panelmore.interactor.repository;

import java.io.File;

/**
 * Changes a group's icon to a picture of the user's.
 */
public interface ModifyGroupInfoInteractor {

    void modifyGroupImg(long groupId, File image, ModifyGroupImgCallback callback);

    interface ModifyGroupImgCallback {
        void onModifyGroupImgSuccess(String url);

        void onModifyGroupImgFailure();
    }
}
