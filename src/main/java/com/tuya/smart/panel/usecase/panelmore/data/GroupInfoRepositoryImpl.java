package com.tuya.smart.panel.usecase.panelmore.data;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.uispecs.component.util.UiThreadUtil;
import com.tuya.zhonghai.fitment.sdk.api.oss.IResultUploadCallback;
import com.tuya.zhonghai.fitment.sdk.oss.model.ImageUploadModel;

import java.io.File;

/**
 * A group's icon on the cloud (tuya.m.device.group.icon.update): the address of the picture uploaded
 * to the cloud's storage.
 */
public class GroupInfoRepositoryImpl {
    public final Context mContext;
    public final PanelMoreBusiness mBusiness = new PanelMoreBusiness();

    public GroupInfoRepositoryImpl(Context context) {
        mContext = context;
    }

    public void uploadGroupImg(final long groupId, File image, final ITuyaDataCallback<String> callback) {
        // The picture goes to the cloud's storage first; the group keeps its uploaded address.
        new ImageUploadModel().upload(groupId + "_" + System.currentTimeMillis() + ".jpg", image, new IResultUploadCallback() {
            @Override
            public void onSuccess(final String icon) {
                mBusiness.uploadGroupImg(groupId, icon, new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse response, String result, String apiName) {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, String result, String apiName) {
                        callback.onSuccess(icon);
                    }
                });
            }

            @Override
            public void onError(final String code, final String error) {
                // A failed transfer reports on the HTTP client's thread; the caller is told on the main one.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(code, error);
                    }
                });
            }
        });
    }
}
