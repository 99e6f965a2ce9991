package com.tuya.iotfusion.sdk.user.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.File;

/**
 * Uploads the logged-in user's avatar. The fusion user is mirrored into the Tuya SDK user at login,
 * so the picture goes through the SDK's avatar upload, which stores it and sets the user's head
 * picture; imagePath is the object name the fusion side gives the picture.
 */
public class AvatarUploadModel extends BaseModel {

    public AvatarUploadModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void upload(String imagePath, File file, IBooleanCallback callback) {
        TuyaHomeSdk.getUserInstance().uploadUserAvatar(file, callback);
    }

    @Override
    public void onDestroy() {
    }
}
