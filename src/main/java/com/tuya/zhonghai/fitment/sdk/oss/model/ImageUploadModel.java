/*
 * Performs a two-step image upload. upload first asks UploadBusiness for a storage signature,
 * fixed to image type, PUT method and avatar business. On success, imageUpload builds an OkHttp
 * PUT of the file to the signed URL, copies every header from the signature and enqueues the call
 * on the shared network client. The HTTP outcome reaches the caller's callback from OkHttp's
 * asynchronous callback.
 */
package com.tuya.zhonghai.fitment.sdk.oss.model;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.zhonghai.fitment.sdk.api.oss.IResultUploadCallback;
import com.tuya.zhonghai.fitment.sdk.oss.business.UploadBusiness;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageUploadModel {

    public static String TAG = "ImageUpload";

    public final UploadBusiness mBusiness;

    public ImageUploadModel() {
        mBusiness = new UploadBusiness();
    }

    private void imageUpload(final StorageSign storageSign, final File file, final String filename, final IResultUploadCallback callback) {
        if (storageSign.getHeaders() == null) {
            return;
        }

        // The Content-Type header is used twice: to type the request body here and again among the
        // headers copied below.
        String contentType = storageSign.getHeaders().get("Content-Type");

        if (contentType == null) {
            return;
        }


        MediaType mediaType = MediaType.parse(contentType);
        Request.Builder builder = new Request.Builder().url(storageSign.getUrl())
                .put(RequestBody.create(mediaType, file));

        Set<Map.Entry<String, String>> entrySet = storageSign.getHeaders().entrySet();
        for (Map.Entry<String, String> keyEntry : entrySet) {
            builder.addHeader(keyEntry.getKey(), keyEntry.getValue());
        }

        Request request = builder.build();

        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure has no status code, so the exception message fills both the
                // code and the message.
                callback.onError(e.getMessage(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the body first still leaves the status code and message readable, which
                // is all that is used afterwards.
                response.close();
                if (!response.isSuccessful()) {
                    callback.onError(String.valueOf(response.code()), response.message());
                    return;
                }
                // The uploaded file's address is the signed URL without its query string
                callback.onSuccess(storageSign.getUrl().substring(0,storageSign.getUrl().indexOf("?")));
            }
        });
    }

    public void upload(final String filename, final File file, final IResultUploadCallback listener) {
        mBusiness.getStorageUploadSign(filename, "image", "PUT", "avatar", new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                // Signature failures pass the backend's error code and message through unchanged.
                listener.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                imageUpload(storageSign, file, filename, listener);
            }
        });
    }

}
