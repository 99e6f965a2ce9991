/*
 * Uploads a family member's avatar image in two steps: it first asks AvatarBusiness for a storage
 * upload signature for an image PUT in the avatar area, then sends the file with an HTTP PUT to
 * the signed URL through OkHttp. Failures from either step are reported through resultError with
 * code 10000. The AvatarBusiness is created lazily on first use and released in onDestroy.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.AvatarBusiness;

/**
 *
 * 头像操作相关业务逻辑
 *
 */

public class FamilyMemberAvatarModel extends BaseModel {

    public static final int WHAT_USER_UPDATE_SUCCESS = 20001;

    public AvatarBusiness mBusiness;

    public FamilyMemberAvatarModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Creates the business object on the first call and reuses it afterwards, so onDestroy only
     * has something to release once an upload has begun.
     */
    private AvatarBusiness clientBusiness() {
        if (null == mBusiness) {
            mBusiness = new AvatarBusiness();
        }
        return mBusiness;
    }

    public void upload(final String userId, final File file) {
        Business.ResultListener<StorageSign> listener = new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign result, String apiName) {
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSign result, String apiName) {
                // The upload starts only once the signature arrives; the file and user id are
                // carried through from upload.
                imageUpload(result, file, userId);
            }
        };

        clientBusiness().getStorageUploadSign(userId, "image", "PUT", "avatar", listener);
    }

    private void imageUpload(StorageSign storageSign, File file, final String userId) {
        // Content-Type, Authorization and Date are all taken from the signature's headers, and the
        // body's media type is parsed from that same Content-Type value.
        MediaType mediaType = MediaType.parse(storageSign.getHeaders().get("Content-Type"));
        final Request request = new Request.Builder()
                .url(storageSign.getUrl())
                .put(RequestBody.create(mediaType, file))
                .addHeader("Content-Type", storageSign.getHeaders().get("Content-Type"))
                .addHeader("Authorization", storageSign.getHeaders().get("Authorization"))
                .addHeader("Date", storageSign.getHeaders().get("Date"))
                .build();
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // The exception message serves as both the error code and the error
                        // message.
                        resultError(10000, e.getMessage(), e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // Closes the response to free its connection; no result message is sent
                        // from here.
                        response.close();
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }
}
